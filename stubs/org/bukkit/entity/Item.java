// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Item extends Entity {
    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setPickupDelay(int delay);
}
