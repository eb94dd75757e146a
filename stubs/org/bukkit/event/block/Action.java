// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit's air clicks and PHYSICAL are missing here.
     */
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK
}
