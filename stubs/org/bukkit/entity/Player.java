// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;

public interface Player extends HumanEntity {
    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
