/*
 * Builds a chest-style inventory owned by a player, titled with the text passed through
 * Utils.format, and lets callers fill slots and show it. setItem and getSize read the current
 * inventory, so replacing it through setInventory changes what they act on. open then shows that
 * inventory to the stored player.
 */
package me.PM2.revoltCrates.gui;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUICreator {

    private Inventory inventory;
    private Player player;
    private String title = "";
    RevoltCrates plugin;
    Utils utils;
    public GUICreator(Player player, String title, int size, RevoltCrates plugin, Utils utils) {
        this.title = title;
        this.size = size;
        this.player = player;
        this.plugin = plugin;
        this.utils = utils;
        inventory = Bukkit.createInventory(player, this.size, utils.format(title));
    }

    /**
     * The inventory gets max(min, rows) slots, so rows 9 and min 27 give 27 slots, while the size
     * field still keeps 9.
     */
    public GUICreator(Player openPlayer, String title, int rows, RevoltCrates plugin, Utils utils, int min) {
        this.title = title;
        this.size = rows;
        this.player = openPlayer;
        this.plugin = plugin;
        this.utils = utils;
        inventory = Bukkit.createInventory(openPlayer, Math.max(min,size), utils.format(title));
    }

    /**
     * Goes through setItem and fills every slot with AIR.
     */
    public void clearSlots() {
        for(int x = 0; x < inventory.getSize(); ++x) {
            setItem(x, new ItemStack(Material.AIR));
        }
    }

    /**
     * Reads the live inventory, so after the second constructor with rows 9 and min 27 this
     * returns 27, not the size field.
     */
    public int getSize() {
        return this.getInventory().getSize();
    }

    public String getTitle() {
        return this.title;
    }

    public void setItem(int slot, final ItemStack is) {
        // slots beyond the inventory size are ignored
        if (getSize() <= slot) {
            return;
        }
        this.getInventory().setItem(slot, is);
    }

    public ItemStack getItem(int slot) {
        return this.getInventory().getItem(slot);
    }

    /**
     * Does nothing while no player is set, for example after setPlayer(null).
     */
    public void open() {
        if (this.getPlayer() == null) return;
        this.getPlayer().openInventory(this.getInventory());
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Holds the constructor's size argument, which can differ from the inventory's real size.
     */
    int size;

}
