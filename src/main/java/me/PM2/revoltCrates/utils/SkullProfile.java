package me.PM2.revoltCrates.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import me.PM2.revoltCrates.nbt.backend.MethodNameResolver;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {
   private final GameProfile gameProfile;

   public SkullProfile(String texture) {
      this.gameProfile = new GameProfile(UUID.randomUUID(), null);
      this.gameProfile.getProperties().put(messages[1], new Property(messages[1], texture));
   }

   public void applyProfile(ItemStack stack) {
      SkullMeta skullMeta = (SkullMeta)stack.getItemMeta();

      Class metaClass = skullMeta.getClass();
      try {
         Field field = metaClass.getDeclaredField(MethodNameResolver.resolveFieldName(metaClass, messages[0]));
         field.setAccessible(true);
         field.set(skullMeta, this.gameProfile);
         field.setAccessible(false);
         stack.setItemMeta(skullMeta);
      }
      catch (IllegalAccessException e) {
         e.printStackTrace();
      }
      catch (NoSuchFieldException exc2) {
         exc2.printStackTrace();
      }
   }

	private static final String[] messages;

   static {
      String[] decoded = new String[2];
      int index = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\u0007';
      int offset = -1;
      while (true) {
         offset++;
         String part = decode(121, prepare(encoded.substring(offset, offset + partLength)));
         decoded[index++] = part;
         if ((offset += partLength) >= length) {
            break;
         }
         partLength = encoded.charAt(offset);
      }
      messages = decoded;
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 6;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 8;
               break;
            case 1:
               mask = 122;
               break;
            case 2:
               mask = 45;
               break;
            case 3:
               mask = 43;
               break;
            case 4:
               mask = 43;
               break;
            case 5:
               mask = 28;
               break;
            default:
               mask = 6;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
