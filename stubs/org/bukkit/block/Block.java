// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Location getLocation();

    Material getType();

    void setType(Material type);

    BlockState getState();

    byte getData();

    BlockData getBlockData();

    void setBlockData(BlockData data);
}
