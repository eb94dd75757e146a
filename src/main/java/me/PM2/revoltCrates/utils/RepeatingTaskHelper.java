/*
 * Keeps a counter that callers raise and lower while a repeating scheduler task runs, and cancels
 * that task by the id given to setTaskId. The count has no lower limit and can go below zero.
 */
package me.PM2.revoltCrates.utils;

import org.bukkit.Bukkit;

public class RepeatingTaskHelper {
   private int taskId;
   private int count;

   public void increment() {
      ++this.count;
   }

   public void decrement() {
      --this.count;
   }

   public int getCount() {
      return this.count;
   }

   public void setTaskId(int taskId) {
      this.taskId = taskId;
   }

   public void cancelTask() {
      Bukkit.getScheduler().cancelTask(this.taskId);
   }
	   
}
