package me.PM2.revoltCrates.listeners;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Removes the stand that names the reward, 66 ticks after it appeared.
 */
class CrateOpenListener$3$1$3 extends BukkitRunnable {
	final CrateOpenListener$3$1 outer;

	private final ArmorStand stand;

	CrateOpenListener$3$1$3(CrateOpenListener$3$1 outer, ArmorStand stand) {
		this.outer = outer;
		this.stand = stand;
	}

	@Override
	public void run() {
		this.stand.remove();
		outer.outer.listener.plugin.removeArmorStand(this.stand);
	}
}
