/*
 * Drives the spinning phase of a roulette crate opening as a Bukkit task, called once per tick.
 * Each call advances the shared tick count in taskHelper. On ticks that utils.shouldSkipTick does
 * not skip, each stand moves one step along a circular list of locations, and its paired name
 * stand follows it. The stepIndexes map holds each stand's current position. When the count
 * reaches duration, the task starts RouletteAnimationEnding with a new helper, hands over the same
 * stands, locations and stepIndexes, and cancels itself.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RouletteAnimation extends BukkitRunnable
{
    private final RepeatingTaskHelper taskHelper;
    /**
     * Stands and itemStands are paired by list position: the name stand for stands[i] is
     * itemStands[i].
     */
    private final List<ArmorStand> stands;
    private final List<ArmorStand> itemStands;
    private final String crateId;
    private final Player player;
    private int duration;
    private List<Location> locations = new ArrayList();
    private String prizeName = "";
    private Location centerLocation = null;
    private ArmorStand centerStand = null;
    private ArmorStand pointerStand;
    private final List<ArmorStand> extraStands;
    private final Utils utils;
    private final CrateUtils crateUtils;
    /**
     * The offset type for each stand is fixed at construction from the material it held then, so
     * later changes to the held item do not change its offsets.
     */
    private final HashMap<ArmorStand, ArmorStandTypeRoulette> stageTypes;
    private Map<ArmorStand, Integer> stepIndexes;
    private final BlockState crateBlock;
    private final RevoltCrates plugin;

    public RouletteAnimation(final RepeatingTaskHelper taskHelper, final List<ArmorStand> stands, final List<ArmorStand> itemStands, final List<Location> locations, final String crateId, final String prizeName, final Location centerLocation, final ArmorStand centerStand, final ArmorStand pointer, final List<ArmorStand> extraStands, final Player player, final RevoltCrates plugin, final Utils utils, final CrateUtils crateUtils, final Map<ArmorStand, Integer> stepIndexes, final BlockState crateBlock) {
        this.pointerStand = null;
        this.stageTypes = new HashMap();
        this.stepIndexes = new HashMap();
        this.taskHelper = taskHelper;
        this.stands = stands;
        this.itemStands = itemStands;
        this.locations = locations;
        this.crateId = crateId;
        this.prizeName = prizeName;
        this.centerLocation = centerLocation;
        this.centerStand = centerStand;
        this.pointerStand = pointer;
        this.extraStands = extraStands;
        this.player = player;
        this.utils = utils;
        this.crateUtils = crateUtils;
        this.crateBlock = crateBlock;
        for (final ArmorStand stand : this.stands) {
            this.stageTypes.put(stand, ArmorStandTypeRoulette.fromMaterial(stand.getItemInHand().getType()));
        }
        // This replaces the empty map made above with the caller's map, so step positions are
        // shared with the caller and passed on to the ending animation; it must hold an entry for
        // every stand.
        this.stepIndexes = stepIndexes;
        this.plugin = plugin;
        // configured seconds converted to ticks
        this.duration = (int)RevoltCrates.getCrateHandler().getCrate(crateId).getRadius() * 20;
    }

    @Override
    public void run() {
        // The count grows by exactly one per run, so equality fires once: a radius of 5 gives a
        // duration of 100, and the handover happens on the run that sees count 100.
        if (this.taskHelper.getCount() == this.duration) {
            // hand over to the ending animation with a fresh task helper
            final RepeatingTaskHelper endingHelper = new RepeatingTaskHelper();
            // The ending task starts with no delay and repeats every tick; nextInt(5, 70) passes a
            // value from 5 to 69 inclusive.
            endingHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimationEnding(endingHelper, this.stands, this.itemStands, this.locations, this.crateId, this.prizeName, ThreadLocalRandom.current().nextInt(5, 70), this.centerLocation, this.centerStand, this.pointerStand, this.extraStands, this.player, this.crateUtils, this.stepIndexes, this.plugin, this.crateBlock, this.utils), 0L, 1L));
            this.taskHelper.cancelTask();
            return;
        }
        boolean skipTick = false;
        // A skipped tick only suppresses movement; the count still advances below, so duration is
        // always counted in runs, not in steps.
        if (this.utils.shouldSkipTick(this.duration, this.taskHelper.getCount())) {
            skipTick = true;
        }
        if (!skipTick) {
            moveStands();
        }
        this.taskHelper.increment();
    }

    /**
     * Every stand one place on along the roulette, with the name that floats beside it.
     */
    void moveStands() {
        for (final ArmorStand stand : this.stands) {
            int index = this.stepIndexes.get(stand) + 1;
            Location newLocation = null;
            // Positions wrap: with 20 locations, a stand at index 19 moves to index 0 instead of
            // past the end.
            if (this.locations.size() > index) {
                newLocation = this.locations.get(index);
                this.stepIndexes.put(stand, index);
            }
            else {
                newLocation = this.locations.get(0);
                this.stepIndexes.put(stand, 0);
            }
            // The pair is found with indexOf, which matches the first equal stand.
            final ArmorStand itemHolder = this.itemStands.get(this.stands.indexOf(stand));
            boolean moveDirectly = true;
            if (stand.getItemInHand() != null) {
                moveDirectly = false;
                final ArmorStandTypeRoulette type = this.stageTypes.get(stand);
                // The stand is placed at the track point plus its type offset, on a clone, so the
                // shared location list is not changed.
                stand.teleport(newLocation.clone().add(type.getOffsetX(), type.getOffsetY(), type.getOffsetZ()));
                try {
                    // Adding |offsetY| cancels a downward stand offset: with offsetY -1.2 and
                    // nameOffsetY 0.3, the name ends 1.5 above the stand, which is 0.3 above the
                    // track point.
                    itemHolder.teleport(stand.getLocation().add(type.getNameOffsetX(), type.getNameOffsetY() + Math.abs(type.getOffsetY()), type.getNameOffsetZ()));
                }
                catch (Exception e) {
                    // A failure here is only printed, so the loop keeps moving the remaining
                    // stands.
                    System.out.println(e);
                }
            }
            // This runs only when the stand holds no item; then both stands go to the bare track
            // point with no offsets.
            if (moveDirectly) {
                stand.teleport(newLocation);
                itemHolder.teleport(newLocation);
            }
        }
    }
}
