package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled task that marks the given crate as disabled when it runs; it holds the listener but
 * does not use it.
 */
class CrateOpenListener$1 extends BukkitRunnable {
	final CrateOpenListener listener;

	private final Crate crate;

	CrateOpenListener$1(CrateOpenListener listener, Crate crate) {
		this.listener = listener;
		this.crate = crate;
	}

	@Override
	public void run() {
		crate.setEnabled(false);
	}
}
