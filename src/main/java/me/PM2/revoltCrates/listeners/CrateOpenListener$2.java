package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Polling task that waits for the player's label to become empty before resetting the crate.
 */
class CrateOpenListener$2 extends BukkitRunnable {
	final CrateOpenListener listener;

	private final PlayerData finalData;
	private final Crate crate;
	private final PlayerInteractEvent event;
	private final BlockState blockState;
	private final Location loc;
	private final String name;

	CrateOpenListener$2(CrateOpenListener listener, PlayerData finalData, Crate crate, PlayerInteractEvent event,
			BlockState blockState, Location loc, String name) {
		this.listener = listener;
		this.finalData = finalData;
		this.crate = crate;
		this.event = event;
		this.blockState = blockState;
		this.loc = loc;
		this.name = name;
	}

	@Override
	public void run() {
		// A null label and a non-empty label both mean the player is not finished yet, so the task
		// returns and runs again next period.
		String label = this.finalData.getLabel();
		// keeps polling until the label has been cleared
		if (label == null)
			return;
		if (!label.equals(""))
			return;
		// The reset is handed to a separate task through runTask so it runs on the main server
		// thread, since it changes blocks.
		new CrateOpenListener$2$1(this, this.finalData, this.crate, this.event, this.blockState, this.loc, this.name)
				.runTask(this.listener.plugin);

		// Cancelled right after the reset is scheduled, so the reset is scheduled only once.
		cancel();
	}
}
