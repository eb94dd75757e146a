/*
 * Keeps its own clone of an item and stores string values under keys in the plug-in's namespace of
 * the item's persistent data container. Each write takes the meta, changes the container and sets
 * the meta back. getItem returns a fresh clone, so tags set later do not reach items already
 * returned.
 */
package me.PM2.revoltCrates.nbt.backend;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * String tags on a copy of an item, kept in the data the server stores with the item, so they travel
 * with it wherever it goes.
 */
public class NBTItem {

    private static final String NAMESPACE = "revoltcrates";
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return this.item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING);
    }

    public void setString(String key, String value) {
        ItemMeta meta = this.item.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING, value);
        this.item.setItemMeta(meta);
    }

    public boolean hasKey(String key) {
        // False when the key holds a value of a type other than string.
        return this.item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING);
    }

    /**
     * Removes the tag.
     */
    public void removeKey(String key) {
        ItemMeta meta = this.item.getItemMeta();
        // Removes the key whatever type it holds; an absent key changes nothing.
        meta.getPersistentDataContainer().remove(new NamespacedKey(NAMESPACE, key));
        this.item.setItemMeta(meta);
    }

    public Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        PersistentDataContainer container = this.item.getItemMeta().getPersistentDataContainer();
        for (NamespacedKey key : container.getKeys()) {
            // Keys of other namespaces are skipped, and only the key part is returned.
            if (key.getNamespace().equals(NAMESPACE)) {
                keys.add(key.getKey());
            }
        }
        return keys;
    }

    public ItemStack getItem() {
        return this.item.clone();
    }
}
