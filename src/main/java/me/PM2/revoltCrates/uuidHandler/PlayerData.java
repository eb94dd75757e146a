/*
 * Holds one player's state under a fixed UUID: named integer counters, a label and crate, used and
 * spawn locations, three lists of armor stands plus a main stand, a running count, messages, start
 * and end locations, a scheduled task, a menu, items, tags and three flags. Nearly every member is
 * a getter, setter, adder or clearer over one field, so callers decide the order of use. The only
 * side effect outside this object is removeMainStand, which removes the stand entity. Setters
 * store the lists they are given, and getters return the live lists, so outside edits change this
 * record directly.
 */
package me.PM2.revoltCrates.uuidHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.menu.MenuBuilder;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class PlayerData {
    /**
     * The only field that PlayerDataHandler matches on when it looks a record up.
     */
    private final UUID uuid;
    /**
     * setCounters may replace this with null; getCounters guards against that, but getCounter and
     * putCounter use the field directly.
     */
    private HashMap<String, Integer> counters;
    private String label;
    private Crate crate;
    /**
     * Final and created once, so it is emptied in place by clearUsedLocations rather than
     * replaced.
     */
    private final List<Location> usedLocations;
    private List<Location> spawnLocations;
    private ArmorStand mainStand;
    private List<ArmorStand> hologramStands;
    private List<ArmorStand> secondaryStands;
    private List<ArmorStand> floatingStands;
    private int count;
    private List<String> messages;

    private Location startLocation;

    private Location endLocation;

    private BukkitTask task;
    private boolean active;
    private MenuBuilder menu;
    /**
     * Unlike active, which the constructor sets, these three defaults come from the field
     * initializers: disabled, visible, and empty item and tag lists.
     */
    private boolean enabled = false;
    private List<ItemStack> items = new ArrayList<>();
    private boolean visible = true;
    private List<String> tags = new ArrayList<>();

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        this.counters = new HashMap<>();
        this.label = "";
        this.usedLocations = new ArrayList<>();
        this.spawnLocations = new ArrayList<>();
        this.hologramStands = new ArrayList<>();
        this.secondaryStands = new ArrayList<>();
        this.floatingStands = new ArrayList<>();
        this.count = 0;
        this.messages = new ArrayList<>();
        setActive(false);
    }

    public UUID getUuid() {
        return uuid;
    }

    public HashMap<String, Integer> getCounters() {
        // The fresh map returned on null is not stored, so entries put into it are lost.
        if (this.counters == null) return new HashMap<>();
        return counters;
    }

    public void setCounters(HashMap<String, Integer> counters) {
        this.counters = counters;
    }

    // Missing counters are created with a value of 0
    public int getCounter(String counter) {
        // Reads through Object so that a missing key can be seen as null before the unboxing on
        // return; getCounter("opens") on an empty map stores 0 and returns 0, and later calls find
        // that 0.
        Object value = this.counters.get(counter);
        if (value == null) {
            this.counters.put(counter, 0);
        }

        return this.counters.get(counter);
    }

    public void putCounter(String counter, int amount) {
        this.counters.put(counter, amount);
    }

    public boolean hasUsedLocation(Location location) {
        // Matching relies on Location.equals, so a different Location object with the same world,
        // coordinates and rotation counts as used.
        return usedLocations.contains(location);
    }

    public void addUsedLocation(Location location) {
        // No duplicate check, so the same location can be added more than once.
        usedLocations.add(location);
    }

    public boolean isUsedLocationsEmpty() {
        // True when nothing has been added since construction or since the last
        // clearUsedLocations.
        return usedLocations == null || usedLocations.isEmpty();
    }

    public void clearUsedLocations() {
        usedLocations.clear();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Location> getSpawnLocations() {
        return spawnLocations;
    }

    public void addSpawnLocation(Location location) {
        spawnLocations.add(location);
    }

    public void setSpawnLocations(List<Location> spawnLocations) {
        this.spawnLocations = spawnLocations;
    }

    public void clearSpawnLocations() {
        // Clears in place, so a list passed earlier to setSpawnLocations is emptied for any other
        // holder of it as well.
        spawnLocations.clear();
    }

    public ArmorStand getMainStand() {
        return mainStand;
    }

    public void setMainStand(ArmorStand mainStand) {
        this.mainStand = mainStand;
    }

    public void removeMainStand() {
        // Does nothing when no stand is set.
        if (mainStand == null) return;
        mainStand.remove();
        // Dropping the reference after removing the entity makes a second call a no-op.
        mainStand = null;
    }

    public List<ArmorStand> getHologramStands() {
        return hologramStands;
    }

    public void addHologramStand(ArmorStand hologramStand) {
        hologramStands.add(hologramStand);
    }

    public void removeHologramStand(ArmorStand hologramStand) {
        // List.remove(Object) drops only the first equal element, so a stand added twice stays
        // listed once.
        hologramStands.remove(hologramStand);
    }

    public void clearHologramStands() {
        hologramStands.clear();
    }

    public void setHologramStands(List<ArmorStand> hologramStands) {
        this.hologramStands = hologramStands;
    }

    public List<ArmorStand> getSecondaryStands() {
        return secondaryStands;
    }

    public void addSecondaryStand(ArmorStand secondaryStand) {
        secondaryStands.add(secondaryStand);
    }

    public void removeSecondaryStand(ArmorStand secondaryStand) {
        secondaryStands.remove(secondaryStand);
    }

    public void clearSecondaryStands() {
        secondaryStands.clear();
    }

    public void setSecondaryStands(List<ArmorStand> secondaryStands) {
        this.secondaryStands = secondaryStands;
    }

    public List<ArmorStand> getFloatingStands() {
        return floatingStands;
    }

    public void addFloatingStand(ArmorStand floatingStand) {
        floatingStands.add(floatingStand);
    }

    public void removeFloatingStand(ArmorStand floatingStand) {
        floatingStands.remove(floatingStand);
    }

    public void clearFloatingStands() {
        // Guards against a null list stored through setFloatingStands; the other clear methods
        // have no such check.
        if (floatingStands == null) return;
        floatingStands.clear();
    }

    public void setFloatingStands(List<ArmorStand> floatingStands) {
        this.floatingStands = floatingStands;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incrementCount() {
        this.count++;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    public void clearMessages() {
        messages.clear();
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public BukkitTask getTask() {
        return task;
    }

    public void setTask(BukkitTask task) {
        this.task = task;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public void setItems(List<ItemStack> items) {
        this.items = items;
    }

    public Crate getCrate() {
        return crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
