// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** An operator standing at the world's origin; what the plug-in shows the player is printed. */
public class StandInPlayer implements Player {
    private final String name;
    private final UUID uuid;
    private final World world;
    private final StandInInventory inventory = new StandInInventory(36, "");

    public StandInPlayer(String name, World world) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
        this.world = world;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("  [to " + this.name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return true;
    }

    /**
     * Every permission is granted here, unlike Bukkit, where hasPermission checks the permissions
     * the player actually has.
     */
    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public PlayerInventory getInventory() {
        return this.inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        System.out.println("  " + this.name + " sees a menu of " + inventory.getSize() + " slots");
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) inventory).getTitle();
            }
        };
    }

    @Override
    public void closeInventory() {
        System.out.println("  " + this.name + " closes the menu");
    }

    @Override
    public UUID getUniqueId() {
        return this.uuid;
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public Location getLocation() {
        // The location is fixed and never changes, while a Bukkit player's location follows the
        // player.
        return new Location(this.world, 0.5, 64, 0.5);
    }

    @Override
    public boolean isSneaking() {
        return false;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("  " + this.name + " hears " + sound);
    }
}
