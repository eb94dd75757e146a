// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int getSize() {
        return this.items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return this.items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        this.items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Each item into the first empty slot; what finds none is handed back by its index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Never merges into a partial stack, unlike Bukkit, which fills similar stacks first.
            int slot = firstEmpty();
            if (slot == -1) {
                left.put(i, items[i]);
            } else {
                this.items[slot] = items[i];
            }
        }
        return left;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
