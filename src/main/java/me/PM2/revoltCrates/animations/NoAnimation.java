package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NoAnimation {
   private static final String[] strings;

   public NoAnimation(Crate crate, Player player, Utils utils) {
      if (crate == null || player == null) {
         return;
      }

      ItemStack reward;
      if (crate.getDisplayName().equalsIgnoreCase(strings[1])) {
         for(int i = 0; i < crate.getRewardPage(); ++i) {
            reward = crate.getItemsForPlayer(player).get(ThreadLocalRandom.current().nextInt(0, crate.getItemsForPlayer(player).size()));
            giveItem(crate, player, reward, utils);
         }
      } else {
         reward = crate.getItemsForPlayer(player).get(ThreadLocalRandom.current().nextInt(0, crate.getItemsForPlayer(player).size()));
         giveItem(crate, player, reward, utils);
      }
   }

   /**
    * Hands the reward over: its item when the crate gives it as an item, then its commands and loot lines.
    */
   static void giveItem(Crate crate, Player player, ItemStack stack, Utils utils) {
      NBTItem item = new NBTItem(stack);
      String rewardKey = item.getString(strings[0]);
      if (crate.getNoPermissionItems().contains(stack)) {
         item.removeKey(strings[0]);
         item.removeKey(strings[3]);
         if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(new ItemStack[]{item.getItem()});
         } else {
            player.getWorld().dropItem(player.getLocation(), item.getItem());
         }
      }

      Iterator commands = crate.getNameLinesFor(rewardKey).iterator();
      while(commands.hasNext()) {
         String command = (String)commands.next();
         try {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[4], player.getName()).replaceAll(strings[2], player.getName()));
         } catch (Exception e) {
            System.out.println(strings[5] + command + strings[6]);
            System.out.println(e);
         }
      }

      Iterator lines = (new ArrayList(crate.getLootLinesFor(rewardKey))).iterator();
      while(lines.hasNext()) {
         String line = (String)lines.next();
         utils.sendMessage(player, line);
      }
   }

   // Decodes the packed string table
   static {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0014';
      int pos = -1;

      outer:
      while(true) {
         int key = 51;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = xorDecode(key, toXorChars(chunk));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = packed.length();
               chunkLength = '\u0006';
               pos = -1;
               break;
            }

            key = 8;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x3b;
      }

      return chars;
   }

   private static String xorDecode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 68;
            break;
         case 1:
            mask = 62;
            break;
         case 2:
            mask = 116;
            break;
         case 3:
            mask = 14;
            break;
         case 4:
            mask = 124;
            break;
         case 5:
            mask = 99;
            break;
         default:
            mask = 59;
            break;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
