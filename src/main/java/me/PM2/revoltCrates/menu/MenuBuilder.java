/*
 * Abstract base for the plugin's menus. It holds the player, title, parent menu, GUI and the
 * player's PlayerData, which the constructor looks up or creates. attachToData marks that data
 * active and stores this menu in it, and that stored menu is the one whose onSlotClick receives
 * slot clicks. Subclasses must implement onSlotClick and may override refresh, which rebindPlayer,
 * refreshParent and reloadParent call. A single static token is shared by all menus.
 */
package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.entity.Player;

public abstract class MenuBuilder {
    RevoltCrates plugin;
    Utils utils;

    Player player;
    String title;
    GUICreator gui;
    /**
     * refreshParent and reloadParent both call refresh on this field, so they need a non-null
     * parent.
     */
    MenuBuilder parent;
    PlayerData data;
    /**
     * Stays -1 unless a subclass assigns it, since this class has no setter for it.
     */
    int index = -1;
    private static String token;

    public MenuBuilder(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils) {
        this.plugin = plugin;
        this.player = player;
        this.title = title;
        this.parent = parent;
        this.utils = utils;

        // With a null player the data field stays null, so attachToData then has no PlayerData to
        // update.
        if (player == null) {
            return;
        }

        this.data = plugin.getPlayerDataHandler().getPlayerData(player.getUniqueId());
        if (this.data != null) {
            return;
        }

        this.data = plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
    }

    /**
     * Swaps the player and then redraws through refresh.
     */
    public void rebindPlayer(Player player) {
        this.player = player;
        this.refresh();
    }

    public void refreshParent() {
        this.parent.refresh();
    }

    /**
     * Always false here. Subclasses may override it.
     */
    public boolean matchesTitle(String title, String args) {
        return false;
    }

    public void attachToData() {
        // Both steps are needed: the click listener only dispatches when the data is active, and
        // it sends the click to the menu stored here.
        this.getPlayerData().setActive(true);
        this.getPlayerData().setMenu(this);
    }

    public GUICreator createGui(int size) {
        // Kept in the field, so getGui returns the GUI created most recently.
        this.gui = new GUICreator(this.player, this.title, size, this.plugin, this.utils);
        return this.gui;
    }

    public GUICreator createSizedGui(int size, int maxSize) {
        // Size is capped at 54 slots, the largest chest inventory (6 rows of 9), so 60 becomes 54.
        // maxSize is passed on unchanged.
        if (size > 54) {
            size = 54;
        }

        this.gui = new GUICreator(this.player, this.title, maxSize, this.plugin, this.utils, size);
        return this.gui;
    }

    public void reloadParent() {
        this.parent.refresh();
    }

    public void reloadPlugin() {
        this.plugin.reloadAll();
    }

    public RevoltCrates getPlugin() {
        return this.plugin;
    }

    public void setPlugin(RevoltCrates plugin) {
        this.plugin = plugin;
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GUICreator getGui() {
        return this.gui;
    }

    public void setGui(GUICreator gui) {
        this.gui = gui;
    }

    public MenuBuilder getParent() {
        return this.parent;
    }

    public void setParent(MenuBuilder parent) {
        this.parent = parent;
    }

    /**
     * Does nothing by default. Menus that redraw themselves override it.
     */
    public void refresh() {
    }

    public abstract void onSlotClick(int slot);

    public int getIndex() {
        return this.index;
    }

    public PlayerData getPlayerData() {
        return this.data;
    }

    public static void setToken(String token) {
        MenuBuilder.token = token;
    }

    public static String getToken() {
        return token;
    }

    static {
        if (getToken() != null) {
            setToken("");
        }
    }
}
