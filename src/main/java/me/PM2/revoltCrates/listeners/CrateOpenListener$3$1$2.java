package me.PM2.revoltCrates.listeners;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Removes the reward item shown above the chest, 56 ticks after it appeared.
 */
class CrateOpenListener$3$1$2 extends BukkitRunnable {
	final CrateOpenListener$3$1 outer;

	private final Item item;

	CrateOpenListener$3$1$2(CrateOpenListener$3$1 outer, Item item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void run() {
		this.item.remove();
		outer.outer.listener.plugin.getDroppedItems().remove(this.item);
	}
}
