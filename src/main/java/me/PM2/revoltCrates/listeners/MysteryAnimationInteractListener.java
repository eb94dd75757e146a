/*
 * Handles right clicks at armor stands by checking them against the floating stands in the
 * clicker's PlayerData. A stand's index in that list gives its spawn location, and each location
 * can be picked once. An accepted pick draws a reward through CrateUtils, shows it as the stand's
 * helmet and raises the count. When the count reaches the crate's reward page value, the player's
 * task is cancelled and the rewards are handed out.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The picks of a key opening: each key stand of the player's that is clicked once gives one reward and shows
 * it; the last pick hands the rewards out at once.
 */
public class MysteryAnimationInteractListener implements Listener {

    RevoltCrates plugin;
    Utils utils;
    CrateUtils crateUtils;

    public MysteryAnimationInteractListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;
    }

    @EventHandler
    public void onKeyStandClick(PlayerInteractAtEntityEvent event) {
        if (!(event.getRightClicked() instanceof ArmorStand)) {
            return;
        }
        ArmorStand stand = (ArmorStand) event.getRightClicked();
        Player player = event.getPlayer();
        PlayerData data = this.plugin.getPlayerDataHandler().getPlayerData(player.getUniqueId());
        // Stands outside this player's opening are left alone, and their event is not cancelled.
        if (data == null || !data.getFloatingStands().contains(stand)) {
            return;
        }
        event.setCancelled(true);
        // The floating stands and the spawn locations are parallel lists, matched by index.
        Location place = data.getSpawnLocations().get(data.getFloatingStands().indexOf(stand));
        Crate crate = data.getCrate();
        // Repeat clicks on a used spot, or clicks after the last pick, do nothing but stay
        // cancelled.
        if (data.hasUsedLocation(place) || data.getCount() >= crate.getRewardPage()) {
            return;
        }
        ItemStack reward = this.crateUtils.pickReward(player, crate, data);
        // With no reward drawn, nothing is recorded, so the same stand can be clicked again.
        if (reward == null) {
            return;
        }
        data.addUsedLocation(place);
        data.incrementCount();
        stand.setHelmet(reward);
        // With a reward page of 3, the third accepted pick brings the count to 3 and ends the
        // opening.
        if (data.getCount() >= crate.getRewardPage()) {
            data.getTask().cancel();
            this.crateUtils.giveRewards(player);
        }
    }

    /**
     * What the plug-in's stands hold can't be taken or changed.
     */
    @EventHandler
    public void onStandManipulate(PlayerArmorStandManipulateEvent event) {
        if (this.plugin.hasArmorStand(event.getRightClicked())) {
            event.setCancelled(true);
        }
    }
}
