// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class StandInBlock implements Block {
    private final Location location;
    private Material type;
    private BlockData data;

    public StandInBlock(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    @Override
    public Location getLocation() {
        return this.location.clone();
    }

    @Override
    public Material getType() {
        return this.type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
    }

    /** A snapshot of the block, written back by update. */
    @Override
    public BlockState getState() {
        Material saved = this.type;
        return new BlockState() {
            @Override
            public Location getLocation() {
                return StandInBlock.this.getLocation();
            }

            @Override
            public Material getType() {
                return saved;
            }

            @Override
            public boolean update(boolean force) {
                // Ignores force, always true; Bukkit's update(false) returns false once the
                // block's type changed.
                StandInBlock.this.type = saved;
                return true;
            }
        };
    }

    @Override
    public byte getData() {
        return 0;
    }

    @Override
    public BlockData getBlockData() {
        return this.data;
    }

    @Override
    public void setBlockData(BlockData data) {
        this.data = data;
    }
}
