package me.PM2.revoltCrates.listeners;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Closes the chest animation that was started 60 ticks earlier.
 */
class CrateOpenListener$3$1$1 extends BukkitRunnable {
	final CrateOpenListener$3$1 outer;

	private final Block block;
	private final BlockState chest;

	CrateOpenListener$3$1$1(CrateOpenListener$3$1 outer, Block block,
			BlockState chest) {
		this.outer = outer;
		this.block = block;
		this.chest = chest;
	}

	@Override
	public void run() {
		// The block type is read again when the task runs, so a block that is no longer a chest or
		// ender chest gets no closing animation.
		if (this.block.getType() == Material.CHEST)
			outer.outer.listener.utils.animateChest(this.chest, false, outer.outer.listener.utils.getViewers(), false);
		if (this.block.getType() == Material.ENDER_CHEST)
			outer.outer.listener.utils.animateChest(this.chest, false, outer.outer.listener.utils.getViewers(), true);
	}
}
