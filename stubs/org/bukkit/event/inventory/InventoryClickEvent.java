// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final HumanEntity who;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, HumanEntity who) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.who = who;
    }

    public HumanEntity getWhoClicked() {
        return this.who;
    }

    public Inventory getClickedInventory() {
        return this.clicked;
    }

    public Inventory getInventory() {
        return this.view.getTopInventory();
    }

    public InventoryView getView() {
        return this.view;
    }

    public int getSlot() {
        return this.slot;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Cancelling here only sets a flag; Bukkit's click event stores cancellation as a denied
     * result and reports isCancelled from that result.
     */
    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
