package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Reward reveal: opens the lid, shows the reward item and its name, then schedules cleanup.
 */
class CrateOpenListener$3$1  extends BukkitRunnable
{
    final CrateOpenListener$3 outer;
    
    private final Block block;
    private final ItemStack reward;
    private final Location loc;
    private final String name;
    private final Crate crate;
    private final PlayerInteractEvent event;
    
    CrateOpenListener$3$1(final CrateOpenListener$3 outer, final Block block, final ItemStack reward, final Location loc, final String name, final Crate crate, final PlayerInteractEvent event) {
        this.outer = outer;
        this.block = block;
        this.reward = reward;
        this.loc = loc;
        this.name = name;
        this.crate = crate;
        this.event = event;
    }
    
    @Override
    public void run() {
        if (this.block.getType() == Material.CHEST) {
            final BlockState chest = this.block.getState();
            this.outer.listener.utils.animateChest(chest, true, this.outer.listener.utils.getViewers(), false);
            // The lid closes after 60 ticks, while the reward item is removed after 56 ticks.
            new CrateOpenListener$3$1$1(this, this.block, chest).runTaskLater(RevoltCrates.getInstance(), 60L);
        }
        if (this.block.getType() == Material.ENDER_CHEST) {
            final BlockState chest = this.block.getState();
            this.outer.listener.utils.animateChest(chest, true, this.outer.listener.utils.getViewers(), true);
            new CrateOpenListener$3$1$1(this, this.block, chest).runTaskLater(RevoltCrates.getInstance(), 60L);
        }
        // Drops the item half a block into the centre and 1.5 blocks up, so it floats above the
        // chest.
        final Item item = this.block.getLocation().getWorld().dropItem(this.block.getLocation().clone().add(0.5, 1.5, 0.5), this.reward);
        item.setVelocity(item.getVelocity().zero());
        // A pickup delay of Integer.MAX_VALUE keeps players from picking up the display item.
        item.setPickupDelay(Integer.MAX_VALUE);
        // The item and the stand are registered with the plugin, which keeps track of them.
        this.outer.listener.plugin.addDroppedItem(item);
        final ArmorStand stand = new ArmorStandBuilder(this.block.getLocation().clone().add(0.5, 0.5, 0.5)).makeSmall().hide().disableGravity().setCustomName(true, this.outer.listener.utils.format(this.reward.getItemMeta().getDisplayName())).build();
        this.outer.listener.plugin.addArmorStand(stand);
        // Timing of cleanup from this task: the item goes after 56 ticks, the name stand after 66
        // ticks and the crate reset after 74 ticks, so the reset runs last.
        new CrateOpenListener$3$1$2(this, item).runTaskLater(RevoltCrates.getInstance(), 56L);
        new CrateOpenListener$3$1$3(this, stand).runTaskLater(RevoltCrates.getInstance(), 66L);
        new CrateOpenListener$3$1$4(this, this.loc, this.name, this.crate, this.event).runTaskLater(RevoltCrates.getInstance(), 74L);
    }
}
