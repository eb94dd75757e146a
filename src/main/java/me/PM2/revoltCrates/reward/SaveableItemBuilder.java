/*
 * Holds a reward item, a list of permissions and a give-item flag, and maps them to keys under one
 * path. save writes the material name, amount, display name, lore, enchantments as
 * CompressedEnchantment strings, the permissions and the flag. load reads these back into a new
 * item built with ItemBuilder. Keys are made by appending a suffix to the path: for example, path
 * "rewards.gem" gives "rewards.gem.material".
 */
package me.PM2.revoltCrates.reward;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.CompressedEnchantment;
import me.PM2.revoltCrates.utils.DynamicMaterial;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A reward's item with who may win it, kept in a configuration under one path.
 */
public class SaveableItemBuilder {

    /**
     * Each suffix begins with a dot, so the path passed in is joined to it directly.
     */
    private static final String MATERIAL = ".material";
    private static final String AMOUNT = ".amount";
    private static final String NAME = ".name";
    private static final String LORE = ".lore";
    private static final String ENCHANTMENTS = ".enchantments";
    private static final String PERMISSIONS = ".permissions";
    private static final String GIVE_ITEM = ".give-item";

    private ItemStack item;
    private List<String> permissions = new ArrayList<>();
    private boolean giveItem = true;

    public SaveableItemBuilder(DynamicMaterial material, int amount) {
        this.item = new ItemStack(material.getMaterial(), amount);
    }

    public void setDisplayName(String name) {
        // ItemBuilder clones the stack and build clones it again, so a new stack replaces the old
        // one.
        this.item = new ItemBuilder(this.item).setName(name).build();
    }

    public void setItem(ItemStack item) {
        // Cloned so that later changes to the caller's stack leave the reward alone.
        this.item = item.clone();
    }

    public ItemStack getItem() {
        // Returns the held stack itself, so changes made to it change the reward.
        return this.item;
    }

    /**
     * Players with any of these permissions can't win the item.
     */
    public List<String> getPermissions() {
        return this.permissions;
    }

    /**
     * Whether the item itself is handed to the winner, besides the reward's commands.
     */
    public boolean isNoPermissionItem() {
        return this.giveItem;
    }

    public void save(SimpleConfig config, String path, boolean saveFile) {
        ItemMeta meta = this.item.getItemMeta();
        List<String> enchantments = new ArrayList<>();
        for (Map.Entry<Enchantment, Integer> enchantment : meta.getEnchants().entrySet()) {
            enchantments.add(new CompressedEnchantment(enchantment.getKey(), enchantment.getValue()).toString());
        }
        config.set(path + MATERIAL, this.item.getType().name());
        config.set(path + AMOUNT, this.item.getAmount());
        config.set(path + NAME, meta.getDisplayName());
        // A null lore removes the key, and load then keeps whatever lore the item already has.
        config.set(path + LORE, meta.getLore());
        config.set(path + ENCHANTMENTS, enchantments);
        config.set(path + PERMISSIONS, this.permissions);
        config.set(path + GIVE_ITEM, this.giveItem);
        // Passing false lets several items be set before a single write to the file.
        if (saveFile) {
            config.save();
        }
    }

    /**
     * Reads what save wrote under the path; what is not set there stays as it is.
     */
    public void load(ConfigurationSection config, String path) {
        ItemBuilder builder = new ItemBuilder(this.item);
        if (config.isSet(path + MATERIAL)) {
            // A stored material starts a brand-new item, dropping the old name, lore and
            // enchantments, with an amount of 1 when none is stored. A material name the server
            // does not know throws IllegalArgumentException.
            builder = new ItemBuilder(Material.valueOf(config.getString(path + MATERIAL)), config.isSet(path + AMOUNT) ? config.getInt(path + AMOUNT) : 1);
        }
        if (config.isSet(path + NAME)) {
            builder.setName(config.getString(path + NAME));
        }
        if (config.isSet(path + LORE)) {
            builder.setLore(config.getStringList(path + LORE));
        }
        // A missing list is empty, so no enchantments are added; strings that fromString turns
        // into null are skipped.
        for (String enchantment : config.getStringList(path + ENCHANTMENTS)) {
            CompressedEnchantment compressed = CompressedEnchantment.fromString(enchantment);
            if (compressed != null) {
                compressed.applyToItem(builder);
            }
        }
        this.item = builder.build();
        // A missing list reads as empty, so the permissions are replaced by an empty list.
        this.permissions = config.getStringList(path + PERMISSIONS);
        // The current flag is the default, so a missing key keeps it.
        this.giveItem = config.getBoolean(path + GIVE_ITEM, this.giveItem);
    }
}
