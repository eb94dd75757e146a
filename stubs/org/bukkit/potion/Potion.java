// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.potion;

import java.util.Collection;

import org.bukkit.inventory.ItemStack;

/** The potion of servers before item metas; this stand-in has no potion items, so no item is one. */
public class Potion {
    private Potion() {
    }

    public static Potion fromItemStack(ItemStack item) {
        throw new IllegalArgumentException("Not a potion: " + item.getType());
    }

    public Collection<PotionEffect> getEffects() {
        throw new UnsupportedOperationException();
    }

    public void apply(ItemStack item) {
        throw new UnsupportedOperationException();
    }
}
