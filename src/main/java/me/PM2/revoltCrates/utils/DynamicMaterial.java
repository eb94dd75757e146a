package me.PM2.revoltCrates.utils;

import org.bukkit.Material;

/**
 * A material under the name that every server version knows it by.
 */
public enum DynamicMaterial {
    STONE;

    public Material getMaterial() {
        // Each constant's name must match a Material constant, or valueOf throws.
        return Material.valueOf(name());
    }
}
