/*
 * Checks that ArmorStandTypeRoulette.fromMaterial sorts a material into its kind: stone into
 * BLOCK, a sword into TOOL, and paper into the default ITEM.
 */
package me.PM2.revoltCrates.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ArmorStandTypeRouletteTest {

    @Test
    void materialsWithAKindGetItAndOthersTheDefault() {
        assertEquals(ArmorStandTypeRoulette.BLOCK, ArmorStandTypeRoulette.fromMaterial(Material.STONE));
        assertEquals(ArmorStandTypeRoulette.TOOL, ArmorStandTypeRoulette.fromMaterial(Material.DIAMOND_SWORD));
        assertEquals(ArmorStandTypeRoulette.ITEM, ArmorStandTypeRoulette.fromMaterial(Material.PAPER));
    }
}
