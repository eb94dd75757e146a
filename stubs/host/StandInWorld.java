// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A world of blocks, stone until set; it spawns no entities. */
public class StandInWorld implements World {
    private final String name;
    private final Map<String, StandInBlock> blocks = new HashMap<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Block getBlockAt(Location location) {
        Location at = new Location(this, Math.floor(location.getX()), Math.floor(location.getY()), Math.floor(location.getZ()));
        return this.blocks.computeIfAbsent(at.getX() + "," + at.getY() + "," + at.getZ(), key -> new StandInBlock(at, Material.STONE));
    }

    @Override
    public Chunk getChunkAt(Location location) {
        // Tickets are always granted; Bukkit answers false for one the plug-in already holds.
        return plugin -> true;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        throw new UnsupportedOperationException("the stand-in world spawns no entities");
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        throw new UnsupportedOperationException("the stand-in world spawns no entities");
    }
}
