/*
 * Builds a 54-slot page with up to 45 rewards, sorted by name, and a bottom row for the back, add
 * and next buttons. The names come fresh from the plug-in's reward map on every call, so each page
 * follows the current keys. Clicks open new MenuRewards objects for the next or previous page.
 * These keep the same parent, so back on page 1 returns to the menu that opened the list.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * A page of all the rewards, for admins: the way back (to the page before, or the menu that opened the first),
 * the way into adding rewards, and the way to the next page.
 */
public class MenuRewards extends MenuBuilder {
    /**
     * Slot 45 begins the bottom row, 49 is its middle and 53 its end.
     */
    private static final int PER_PAGE = 45;
    private static final int BACK_SLOT = 45;
    private static final int ADD_SLOT = 49;
    private static final int NEXT_SLOT = 53;
    private final int page;

    public MenuRewards(RevoltCrates plugin, Player player, MenuBuilder parent, int page, Utils utils) {
        super(plugin, player, parent, InventoryClick.pageTitle(page), utils);
        this.page = page;
    }

    @Override
    public void refresh() {
        GUICreator creator = createGui(54);
        List<String> names = rewardNames();
        // Page 2 gives first = 45, so it shows the names at indexes 45 to 89.
        int first = (this.page - 1) * PER_PAGE;
        // Math.min stops at the last name; a page past the end shows no rewards.
        for (int i = first; i < Math.min(names.size(), first + PER_PAGE); i++) {
            creator.setItem(i - first, this.plugin.getRewardMap().get(names.get(i)).getSaveableItem().getItem());
        }
        creator.setItem(BACK_SLOT, new ItemBuilder(Material.ARROW).build());
        creator.setItem(ADD_SLOT, new ItemBuilder(Material.CHEST).build());
        // Next appears only when names remain after this page: 90 names on page 2 gives 90 > 90,
        // false, so there is no next button.
        if (hasNextPage()) {
            creator.setItem(NEXT_SLOT, new ItemBuilder(Material.ARROW).build());
        }
        creator.open();
        attachToData();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == BACK_SLOT) {
            if (this.page > 1) {
                new MenuRewards(this.plugin, this.player, this.parent, this.page - 1, this.utils).refresh();
            } else {
                refreshParent();
            }
        } else if (slot == ADD_SLOT) {
            new DragAndDropMenu(this.plugin, this.player, this, this.utils).refresh();
        } else if (slot == NEXT_SLOT && hasNextPage()) {
            new MenuRewards(this.plugin, this.player, this.parent, this.page + 1, this.utils).refresh();
        }
    }

    private boolean hasNextPage() {
        return rewardNames().size() > this.page * PER_PAGE;
    }

    private List<String> rewardNames() {
        List<String> names = new ArrayList<>(this.plugin.getRewardMap().keySet());
        Collections.sort(names);
        return names;
    }
}
