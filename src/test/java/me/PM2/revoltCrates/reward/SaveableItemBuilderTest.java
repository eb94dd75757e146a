/*
 * Loads a reward section from YAML through SaveableItemBuilder and checks the item and the
 * permission list it yields, then loads an absent section to check that the builder keeps what it
 * already held.
 */
package me.PM2.revoltCrates.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Collections;

import me.PM2.revoltCrates.utils.DynamicMaterial;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SaveableItemBuilderTest {

    @Test
    void readsARewardItemAndKeepsWhatIsNotSet() {
        YamlConfiguration file = new YamlConfiguration();
        // Enchantments are written as 'name;level' entries, and NO_SUCH names no enchantment.
        file.loadFromString("rewards:\n  sword:\n    material: DIAMOND_SWORD\n    name: Blade\n    lore: [one]\n"
                + "    enchantments: ['DURABILITY;3', 'NO_SUCH;1']\n    permissions: [rank.vip]\n    give-item: false\n");

        SaveableItemBuilder sword = new SaveableItemBuilder(DynamicMaterial.STONE, 1);
        sword.load(file, "rewards.sword");
        ItemStack item = sword.getItem();
        assertEquals(Material.DIAMOND_SWORD, item.getType());
        assertEquals("Blade", item.getItemMeta().getDisplayName());
        assertEquals(Collections.singletonList("one"), item.getItemMeta().getLore());
        // Only DURABILITY at level 3 is expected, so the unknown enchantment is dropped instead of
        // failing the load.
        assertEquals(Collections.singletonMap(Enchantment.DURABILITY, 3), item.getItemMeta().getEnchants());
        assertEquals(Arrays.asList("rank.vip"), sword.getPermissions());
        assertFalse(sword.isNoPermissionItem());

        SaveableItemBuilder unset = new SaveableItemBuilder(DynamicMaterial.STONE, 1);
        unset.setDisplayName("placeholder");
        // rewards.missing is not in the file, so the STONE material and the name set before load
        // both stay.
        unset.load(file, "rewards.missing");
        assertEquals(Material.STONE, unset.getItem().getType());
        assertEquals("placeholder", unset.getItem().getItemMeta().getDisplayName());
    }
}
