package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.QuickCrate;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Starts the sword animation and schedules the reward reveal for the same opening.
 */
class CrateOpenListener$3  extends BukkitRunnable
{
    final CrateOpenListener listener;
    
    private final ArmorStand rightStand;
    private final ArmorStand leftStand;
    private final PlayerInteractEvent event;
    private final String name;
    private final String direction;
    private final ItemStack reward;
    private final Player player;
    private final Block block;
    private final Location loc;
    private final Crate crate;
    
    CrateOpenListener$3(final CrateOpenListener listener, final ArmorStand rightStand, final ArmorStand leftStand, final PlayerInteractEvent event, final String name, final String direction, final ItemStack reward, final Player player, final Block block, final Location loc, final Crate crate) {
        this.listener = listener;
        this.rightStand = rightStand;
        this.leftStand = leftStand;
        this.event = event;
        this.name = name;
        this.direction = direction;
        this.reward = reward;
        this.player = player;
        this.block = block;
        this.loc = loc;
        this.crate = crate;
    }
    
    @Override
    public void run() {
        this.rightStand.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        this.leftStand.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        final RepeatingTaskHelper helper = new RepeatingTaskHelper();
        // Repeats every tick with no delay; the helper stores the task id so QuickCrate can cancel
        // its own repetition.
        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new QuickCrate(helper, this.leftStand, this.rightStand, this.event.getClickedBlock().getLocation(), this.name, this.direction, this.reward, this.player, this.listener.utils, this.block.getType()), 0L, 1L));
        // The reveal runs 18 ticks after the sword animation starts.
        new CrateOpenListener$3$1(this, this.block, this.reward, this.loc, this.name, this.crate, this.event).runTaskLater(RevoltCrates.getInstance(), 18L);
        // Replaces the listener's guard with a zeroed four-element array when NBTCompound.e()
        // returns true.
        if (NBTCompound.e()) {
            CrateOpenListener.setGuard(new int[4]);
        }
    }
}
