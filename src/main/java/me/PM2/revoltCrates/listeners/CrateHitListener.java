/*
 * Acts only on left clicks on a block. The clicked block's location is compared with each crate's
 * locations in turn. The first crate that holds it cancels the event and opens its preview for the
 * player.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A left click on a crate shows the player its preview, and does nothing else.
 */
public class CrateHitListener implements Listener {

    RevoltCrates plugin;
    Utils utils;
    CrateUtils crateUtils;

    public CrateHitListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;
    }

    @EventHandler
    public void onCrateHit(PlayerInteractEvent event) {
        // Checked first because the clicked block is only certain to be present for this action.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            if (crate.getCrateLocations().contains(event.getClickedBlock().getLocation())) {
                event.setCancelled(true);
                crate.openPreview(event.getPlayer());
                // Stops at the first match, so one click opens a single preview.
                return;
            }
        }
    }
}
