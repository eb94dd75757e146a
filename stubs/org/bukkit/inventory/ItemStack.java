// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return this.durability;
    }

    public boolean hasItemMeta() {
        return this.meta != null && !this.meta.equals(new Meta());
    }

    /** A copy of the item's meta: changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return this.meta == null ? new Meta() : this.meta.clone();
    }

    /**
     * Reports true for any meta, while Bukkit returns false when the meta cannot be applied to
     * this item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : (Meta) meta.clone();
        return true;
    }

    /** Same type, durability and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == this.type && other.durability == this.durability
                && Objects.equals(other.getItemMeta(), getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(this.type, this.amount, this.durability);
        copy.setItemMeta(this.meta);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && ((ItemStack) other).amount == this.amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.amount, this.durability, getItemMeta());
    }

    @Override
    public String toString() {
        return "ItemStack{" + this.type + " x " + this.amount + (this.meta == null ? "" : ", " + this.meta.name) + "}";
    }

    /** The meta of any item: name, lore, enchantments and tagged data. */
    private static final class Meta implements ItemMeta, PersistentDataContainer {
        private String name;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private Map<NamespacedKey, Object> data = new LinkedHashMap<>();

        @Override
        public boolean hasDisplayName() {
            return this.name != null;
        }

        @Override
        public String getDisplayName() {
            return this.name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public boolean hasLore() {
            return this.lore != null && !this.lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return this.lore == null ? null : new ArrayList<>(this.lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        /**
         * The level-restriction flag is ignored and every level is stored, unlike Bukkit, which
         * refuses an out-of-range level unless the flag is true.
         */
        @Override
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            return !Objects.equals(this.enchants.put(enchantment, level), level);
        }

        @Override
        public Map<Enchantment, Integer> getEnchants() {
            return new LinkedHashMap<>(this.enchants);
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        /**
         * The data type is ignored and the value is kept as given, whereas Bukkit converts it to
         * its primitive form through the type before storing.
         */
        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            this.data.put(key, value);
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            Object value = this.data.get(key);
            return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
        }

        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return get(key, type) != null;
        }

        @Override
        public void remove(NamespacedKey key) {
            this.data.remove(key);
        }

        @Override
        public Set<NamespacedKey> getKeys() {
            return new HashSet<>(this.data.keySet());
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.name = this.name;
            copy.setLore(this.lore);
            copy.enchants = new LinkedHashMap<>(this.enchants);
            copy.data = new LinkedHashMap<>(this.data);
            return copy;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Meta)) {
                return false;
            }
            Meta meta = (Meta) other;
            return Objects.equals(meta.name, this.name) && Objects.equals(meta.lore, this.lore)
                    && meta.enchants.equals(this.enchants) && meta.data.equals(this.data);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.name, this.lore, this.enchants, this.data);
        }
    }
}
