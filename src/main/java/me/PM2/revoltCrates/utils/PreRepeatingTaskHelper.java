/*
 * Counts ticks for a repeating scheduler task and cancels that task by the id stored through
 * setTaskId. If setTaskId is never called, cancelTask cancels task id 0.
 */
package me.PM2.revoltCrates.utils;

import org.bukkit.Bukkit;

public class PreRepeatingTaskHelper {
   private int taskId;
   private int tickCount;

   public void tick() {
      ++this.tickCount;
   }
   
   public int getTickCount() {
      return tickCount;
   }

   public void setTaskId(int taskId) {
      this.taskId = taskId;
   }

   public void cancelTask() {
      Bukkit.getScheduler().cancelTask(this.taskId);
   }
}
