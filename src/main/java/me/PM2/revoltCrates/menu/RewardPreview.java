/*
 * Shows the crate's rewards for this player in an inventory, one per slot in list order. Clicks do
 * nothing.
 */
package me.PM2.revoltCrates.menu;

import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.entity.Player;

/**
 * The rewards of a crate that the player can win, to look at.
 */
public class RewardPreview extends MenuBuilder {
    private final Crate crate;

    public RewardPreview(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils, Crate crate) {
        super(plugin, player, parent, title, utils);
        this.crate = crate;
    }

    public void open() {
        List<Reward> rewards = this.crate.getRewardsForPlayer(getPlayer());
        // The size is rounded up to whole rows of 9: for example, 10 rewards gives (10 + 8) / 9 *
        // 9 = 18.
        GUICreator creator = createSizedGui((rewards.size() + 8) / 9 * 9, 9);
        for (int slot = 0; slot < rewards.size(); slot++) {
            creator.setItem(slot, rewards.get(slot).getSaveableItem().getItem());
        }
        creator.open();
        attachToData();
    }

    @Override
    public void onSlotClick(int slot) {
    }
}
