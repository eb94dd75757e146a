/*
 * Checks that ItemBuilder puts the amount, display name and lore into the item it builds, with
 * addLore appending after the lore set from an array.
 */
package me.PM2.revoltCrates.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemBuilderTest {

    @Test
    void nameAndLoreReachTheBuiltItem() {
        ItemStack item = new ItemBuilder(Material.PAPER, 2).setName("Reload").setLore(new String[]{"first"}).addLore("second").build();

        assertEquals(2, item.getAmount());
        assertEquals("Reload", item.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("first", "second"), item.getItemMeta().getLore());
        // Started from an existing item, a null lore list leaves the built item with no lore; the
        // cast picks the List overload, not the array one.
        assertNull(new ItemBuilder(item).setLore((List<String>) null).build().getItemMeta().getLore());
    }
}
