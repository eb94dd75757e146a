// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR(true),
    STONE(true),
    CHEST(true),
    ENDER_CHEST(true),
    PLAYER_HEAD(true),
    DIAMOND_SWORD(false),
    PAPER(false),
    ARROW(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return this.block;
    }
}
