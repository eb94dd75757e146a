package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Main-thread step that undoes an opening once the player's label has been cleared.
 */
class CrateOpenListener$2$1 extends BukkitRunnable {
	final CrateOpenListener$2 outer;

	private final PlayerData finalData;
	private final Crate crate;
	private final PlayerInteractEvent event;
	private final BlockState blockState;
	private final Location loc;
	private final String name;

	CrateOpenListener$2$1(CrateOpenListener$2 outer, PlayerData finalData,
			Crate crate, PlayerInteractEvent event, BlockState blockState,
			Location loc, String name) {
		this.outer = outer;
		this.finalData = finalData;
		this.crate = crate;
		this.event = event;
		this.blockState = blockState;
		this.loc = loc;
		this.name = name;
	}

	@Override
	public void run() {
		// Stops any task still attached to the player before resetting state, so it cannot act on
		// a crate already restored.
		if ((this.finalData.getTask() != null)) {
			this.finalData.getTask().cancel();
		}
		// Only resets a crate that is still recorded as opened at the clicked block; otherwise it
		// just cancels itself.
		if (this.crate.isOpened(this.event.getClickedBlock().getLocation())) {
			this.crate.setOpened(this.event.getClickedBlock().getLocation(), false);
			// A forced update writes the saved block state back even if the block type has changed
			// since it was captured.
			this.blockState.update(true);

			this.finalData.setEnabled(false);

			outer.listener.crateUtils.showHolograms(this.loc, this.name);
		}

		// Cancels in either branch so a repeating schedule of this task stops after one run.
		cancel();
	}
}
