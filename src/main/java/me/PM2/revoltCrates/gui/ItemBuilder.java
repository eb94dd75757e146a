/*
 * Wraps one ItemStack and edits it through its meta. Each setter takes the meta, changes it,
 * writes it back through setItemMeta and returns the builder so calls can be chained. The stack
 * passed in is cloned and build clones again, so later edits reach neither the caller's stack nor
 * an item already built.
 */
package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this.item = new ItemStack(material, amount);
    }

    /**
     * @param data the data value that servers before 1.13 tell item kinds apart by
     */
    public ItemBuilder(Material material, int amount, byte data) {
        this.item = new ItemStack(material, amount, data);
    }

    public ItemBuilder(ItemStack item) {
        this.item = item.clone();
    }

    public ItemBuilder setName(String name) {
        // getItemMeta hands back a copy, so a change only counts once setItemMeta stores it again.
        ItemMeta meta = this.item.getItemMeta();
        meta.setDisplayName(name);
        return setItemMeta(meta);
    }

    public String getDisplayName() {
        return this.item.getItemMeta().getDisplayName();
    }

    public boolean hasDisplayName() {
        return this.item.getItemMeta().hasDisplayName();
    }

    public ItemBuilder setLore(String[] lore) {
        return setLore(Arrays.asList(lore));
    }

    /**
     * Null clears the lore.
     */
    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = this.item.getItemMeta();
        meta.setLore(lore);
        return setItemMeta(meta);
    }

    public ItemBuilder addLore(String line) {
        // A missing lore starts a new list, so the first added line makes a one-line lore.
        List<String> lore = getLore() == null ? new ArrayList<>() : getLore();
        lore.add(line);
        return setLore(lore);
    }

    public List<String> getLore() {
        return this.item.getItemMeta().getLore();
    }

    public ItemMeta getItemMeta() {
        return this.item.getItemMeta();
    }

    public ItemBuilder setItemMeta(ItemMeta meta) {
        this.item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
        ItemMeta meta = this.item.getItemMeta();
        // The true argument lets the level go above the enchantment's normal maximum.
        meta.addEnchant(enchantment, level, true);
        return setItemMeta(meta);
    }

    public ItemStack build() {
        // Cloned so the builder can keep being edited without changing items it already built.
        return this.item.clone();
    }
}
