/*
 * Wraps a potion effect type, duration and amplifier so the effect can be added to potion items,
 * read back from them, and stored as a "type;duration;amplifier" string. On the MC1_8_R3 server
 * version, addToItem and getItemEffects use the legacy Potion API. On other versions they work
 * directly on the PotionMeta custom effects. Both methods call Utils.getToken() and take a
 * different path when it returns null.
 */
package me.PM2.revoltCrates.utils;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CompressedPotionEffect extends PotionEffect {
   public CompressedPotionEffect(PotionEffectType type, int duration, int amplifier) {
	   super(type, duration, amplifier);
   }

   /**
    * Returns the same stack it was given. On versions other than MC1_8_R3, a null token leaves the
    * stack unchanged. On MC1_8_R3, the Potion is read from the stack and applied back to it before
    * the effect is added. The effect replaces any custom effect of the same type already on the
    * item.
    */
   public ItemStack addToItem(ItemStack stack) {
	     String token = Utils.getToken();
	     boolean hasPotionMeta = false;
	   
	      if(MinecraftVersion.getVersion() != MinecraftVersion.MC1_8_R3) 
	      {
	         if (token == null) return stack;
	         if(stack.getItemMeta() instanceof PotionMeta) hasPotionMeta = true; 
	      }
	      else
	      {
	         Potion p = Potion.fromItemStack(stack);
	         hasPotionMeta = stack.getItemMeta() instanceof PotionMeta;
	         p.apply(stack);
	      }

	      if (hasPotionMeta) {
	         PotionMeta meta = (PotionMeta) stack.getItemMeta();
	         meta.addCustomEffect(this, true);
	         stack.setItemMeta(meta);
	      }

	      return stack;
   }

   /**
    * On MC1_8_R3 with a token, the effects come from the legacy Potion data, and any exception
    * gives an empty list. Otherwise, with a token, an item without PotionMeta gives an empty list,
    * and a potion item gives its custom effects.
    */
   public static List<PotionEffect> getItemEffects(ItemStack stack) {
	   String token = Utils.getToken();
	   List effects ;
	   
      if(MinecraftVersion.getVersion() == MinecraftVersion.MC1_8_R3 && token != null) try {
            Potion p = Potion.fromItemStack(stack);
            return new ArrayList<>(p.getEffects());
         }
         catch(Exception e) {
            return new ArrayList<>();
         }

      ItemMeta meta = stack.getItemMeta();
      if (token != null) {
         if (!(meta instanceof PotionMeta)) {
            effects = new ArrayList<>();
            return effects;
         }
         meta = stack.getItemMeta();
      }
      effects = ((PotionMeta)meta).getCustomEffects();
      return effects;
   }

   @Override
   public String toString() {
      return this.getType().getName() + ";" + this.getDuration() + ";" + this.getAmplifier();
   }

   /**
    * For example, "SPEED;200;1" gives speed for 200 ticks with amplifier 1. A string with fewer
    * than three parts or non-numeric numbers throws.
    */
   public static CompressedPotionEffect fromString(String compressed) {
      String[] splited = compressed.split(";");
      PotionEffectType at = PotionEffectType.getByName(splited[0]);
      int duration = Integer.parseInt(splited[1]);
      int amplifier = Integer.parseInt(splited[2]);
      return new CompressedPotionEffect(at, duration, amplifier);
   }
}
