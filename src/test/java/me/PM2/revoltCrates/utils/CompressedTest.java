/*
 * Checks that CompressedPotionEffect and CompressedEnchantment read back what their toString
 * writes, and that an unknown enchantment name reads as null.
 */
package me.PM2.revoltCrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CompressedTest {

    @Test
    void potionEffectReadsBackWhatItWrote() {
        CompressedPotionEffect effect = new CompressedPotionEffect(PotionEffectType.SPEED, 600, 2);

        // The round trip is judged by CompressedPotionEffect's equals.
        assertEquals(effect, CompressedPotionEffect.fromString(effect.toString()));
    }

    @Test
    void enchantmentReadsBackWhatItWroteAndNothingForAnUnknownName() {
        CompressedEnchantment read = CompressedEnchantment.fromString(new CompressedEnchantment(Enchantment.DURABILITY, 3).toString());

        // assertSame: the read enchantment is the very same Enchantment constant, not an equal
        // copy.
        assertSame(Enchantment.DURABILITY, read.getEnchantment());
        assertEquals(3, read.getLevel());
        assertNull(CompressedEnchantment.fromString("NO_SUCH_ENCHANTMENT;1"));
    }
}
