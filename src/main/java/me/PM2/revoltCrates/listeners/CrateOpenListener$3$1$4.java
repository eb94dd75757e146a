package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Last step of the opening sequence, run 74 ticks after the reward appears.
 */
class CrateOpenListener$3$1$4  extends BukkitRunnable
{
    final CrateOpenListener$3$1 outer;
    
    private final Location loc;
    private final String name;
    private final Crate crate;
    private final PlayerInteractEvent event;
    
    CrateOpenListener$3$1$4(final CrateOpenListener$3$1 outer, final Location loc, final String name, final Crate crate, final PlayerInteractEvent event) {
        this.outer = outer;
        this.loc = loc;
        this.name = name;
        this.crate = crate;
        this.event = event;
    }
    
    @Override
    public void run() {
        // Restores the crate block first, then clears the opened flag and the player's enabled
        // flag, so a new opening cannot begin while the block is still altered.
        this.outer.outer.listener.crateUtils.showHolograms(this.loc, this.name);
        this.crate.setOpened(this.event.getClickedBlock().getLocation(), false);
        this.outer.outer.listener.plugin.getPlayerDataHandler().getPlayerData(this.event.getPlayer().getUniqueId()).setEnabled(false);
    }
}
