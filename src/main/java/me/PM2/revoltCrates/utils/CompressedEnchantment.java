/*
 * Holds an enchantment and a level, writes them onto an item through ItemBuilder, and converts
 * them to and from a "name;level" string.
 */
package me.PM2.revoltCrates.utils;

import me.PM2.revoltCrates.gui.ItemBuilder;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CompressedEnchantment {
   Enchantment enchantment;
   int level;

   public CompressedEnchantment(Enchantment enchantment, int level) {
      this.enchantment = enchantment;
      this.level = level;
   }

   /**
    * Returns without changing the builder when Utils.getToken() is null.
    */
   public void applyToItem(ItemBuilder builder) {
      if(Utils.getToken() == null) 
      {
         return;
      }
      
      // For items with EnchantmentStorageMeta, the enchantment is added as a stored enchantment
      // with the level restriction ignored, instead of being applied to the item directly.
      if(builder.getItemMeta() instanceof EnchantmentStorageMeta) {
         EnchantmentStorageMeta meta = (EnchantmentStorageMeta)builder.getItemMeta();
         meta.addStoredEnchant(this.enchantment, this.level, true);
         builder.setItemMeta(meta);
         return;
      }

      builder.addEnchantment(this.enchantment, this.level);
   }

   @Override
   public String toString() {
      return this.enchantment.getName() + ";" + this.level;
   }

   public Enchantment getEnchantment() {
      return this.enchantment;
   }

   public int getLevel() {
      return this.level;
   }

   /**
    * The name is upper-cased before lookup; for example, "sharpness;5" becomes SHARPNESS at level
    * 5. An unknown name returns null, and a missing or non-numeric level throws.
    */
   public static CompressedEnchantment fromString(String combined) {
      String[] splited = combined.split(";");
      Enchantment enchantment = Enchantment.getByName(splited[0].toUpperCase());
      if(enchantment == null) return null;
      int level = Integer.parseInt(splited[1]);
      return new CompressedEnchantment(enchantment, level);
   }
}
