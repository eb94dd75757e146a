/*
 * Runs once per tick as a scheduled task. It first moves the roulette stands a set number of
 * times, with longer gaps between moves near the end. It then gives the player the item held by
 * the stand nearest the pointer, removes every stand it was handed, restores the crate block and
 * its holograms, and cancels itself. The tick count lives in the shared RepeatingTaskHelper, which
 * this task increments on each run. The moving is done by a RouletteAnimation built from the same
 * stand lists.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The roulette's last steps, each a little later than the one before; then the reward under the pointer is the
 * player's, and the crate is put back as it was.
 */
public class RouletteAnimationEnding extends BukkitRunnable {
    private final RepeatingTaskHelper taskHelper;
    private final RouletteAnimation roulette;
    private final List<ArmorStand> stands;
    private final List<ArmorStand> itemStands;
    private final String crateId;
    private final int steps;
    private final ArmorStand centerStand;
    private final ArmorStand pointerStand;
    private final List<ArmorStand> extraStands;
    private final Player player;
    private final CrateUtils crateUtils;
    private final RevoltCrates plugin;
    private final BlockState crateBlock;
    private final Utils utils;
    /**
     * Counts the moves already made; once it reaches steps, the next run ends the roulette.
     */
    private int stepsDone = 0;
    /**
     * Tick of the next move; starting at 0 makes the first run move at once when the helper's
     * count is not negative.
     */
    private int nextStepTick = 0;

    public RouletteAnimationEnding(final RepeatingTaskHelper taskHelper, final List<ArmorStand> stands, final List<ArmorStand> itemStands, final List<Location> locations, final String crateId, final String prizeName, final int steps, final Location centerLocation, final ArmorStand centerStand, final ArmorStand pointer, final List<ArmorStand> extraStands, final Player player, final CrateUtils crateUtils, final Map<ArmorStand, Integer> stepIndexes, final RevoltCrates plugin, final BlockState crateBlock, final Utils utils) {
        this.taskHelper = taskHelper;
        // The roulette gets the same stand lists as this task, so the stands it moves are the ones
        // underPointer later measures.
        this.roulette = new RouletteAnimation(taskHelper, stands, itemStands, locations, crateId, prizeName, centerLocation, centerStand, pointer, extraStands, player, plugin, utils, crateUtils, stepIndexes, crateBlock);
        this.stands = stands;
        this.itemStands = itemStands;
        this.crateId = crateId;
        this.steps = steps;
        this.centerStand = centerStand;
        this.pointerStand = pointer;
        this.extraStands = extraStands;
        this.player = player;
        this.crateUtils = crateUtils;
        this.plugin = plugin;
        this.crateBlock = crateBlock;
        this.utils = utils;
    }

    @Override
    public void run() {
        // The count is read before it is incremented, so tick is this run's own count.
        final int tick = this.taskHelper.getCount();
        this.taskHelper.increment();
        if (this.stepsDone < this.steps) {
            if (tick >= this.nextStepTick) {
                this.roulette.moveStands();
                // Worked example, with steps 20 after the tenth move: 4 * 10 / 20 = 2, so the next
                // move waits 3 ticks. The multiply comes first because a division first would give
                // 0 until the last step. With steps 0 this branch never runs, so the prize is
                // given on the first run.
                this.stepsDone++;
                // the wait before the next step grows from one tick to five
                this.nextStepTick = tick + 1 + 4 * this.stepsDone / this.steps;
            }
            // Nothing else happens until every move is done.
            return;
        }
        final Crate crate = RevoltCrates.getCrateHandler().getCrate(this.crateId);
        NoAnimation.giveItem(crate, this.player, underPointer().getItemInHand(), this.utils);
        // A new list is built, so the stand lists themselves are left unchanged while everything
        // in them is removed.
        final List<ArmorStand> toRemove = new ArrayList<>(this.stands);
        toRemove.addAll(this.itemStands);
        toRemove.addAll(this.extraStands);
        toRemove.add(this.centerStand);
        toRemove.add(this.pointerStand);
        for (final ArmorStand stand : toRemove) {
            stand.remove();
            this.plugin.removeArmorStand(stand);
        }
        final Location crateLocation = this.crateBlock.getLocation();
        // update(true) puts back the saved block state even if the block has since changed type.
        this.crateBlock.update(true);
        crate.setOpened(crateLocation, false);
        this.plugin.getPlayerDataHandler().getPlayerData(this.player.getUniqueId()).setEnabled(false);
        this.crateUtils.showHolograms(crateLocation, this.crateId);
        // Without this the task would keep running and give the reward again on each tick.
        this.taskHelper.cancelTask();
    }

    /**
     * A linear scan for the stand closest to the pointer; on a tie the earlier stand wins, and an
     * empty stands list throws IndexOutOfBoundsException.
     */
    private ArmorStand underPointer() {
        ArmorStand nearest = this.stands.get(0);
        for (final ArmorStand stand : this.stands) {
            if (stand.getLocation().distance(this.pointerStand.getLocation()) < nearest.getLocation().distance(this.pointerStand.getLocation())) {
                nearest = stand;
            }
        }
        return nearest;
    }
}
