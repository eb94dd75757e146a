/*
 * Checks that a string tag set through NBTItem travels on the item that getItem returns, and is
 * removed only for the wrapper that removes it.
 */
package me.PM2.revoltCrates.nbt.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class NBTItemTest {

    @Test
    void aTagTravelsWithTheItemUntilRemoved() {
        ItemStack original = new ItemStack(Material.PAPER);
        NBTItem writer = new NBTItem(original);
        writer.setString("reward", "diamonds");

        NBTItem reader = new NBTItem(writer.getItem());
        assertEquals("diamonds", reader.getString("reward"));
        assertEquals(Collections.singleton("reward"), reader.getKeys());
        // The ItemStack first wrapped doesn't gain the tag; only getItem's result carries it.
        assertFalse(new NBTItem(original).hasKey("reward"));

        reader.removeKey("reward");
        assertFalse(new NBTItem(reader.getItem()).hasKey("reward"));
        // The removal went to reader's own item, so writer still has the key.
        assertTrue(writer.hasKey("reward"));
    }
}
