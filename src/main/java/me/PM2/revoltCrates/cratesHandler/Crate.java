/*
 * Holds one crate's settings and runtime state, read once in the constructor from a SimpleConfig
 * using keys built from the crate name plus entries of a static string table. The constructor
 * takes the plugin's reward map and expands each listed reward into one item entry per unit of its
 * order value. It also indexes each reward's commands, lore and enabled items under a prefixed
 * reward name. Per-player views filter items and rewards against stored permission lists.
 * Per-viewer holograms, opened flags and per-location block snapshots are mutable maps that
 * getters hand straight to callers. The string table is filled by the static initializer before
 * any instance exists, and every config read depends on it.
 */
package me.PM2.revoltCrates.cratesHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.hologramHandler.Hologram;
import me.PM2.revoltCrates.menu.RewardPreview;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Crate {
    private List<Location> crateLocations;
    private String displayName = "";
    private final String name;
    private ItemStack keyItem;
    private List<ItemStack> items;
    /**
     * Outer key is the viewer's UUID and inner key is a crate location. putHolograms fills it, and
     * removeHologram and removeViewer shrink it.
     */
    private final HashMap<UUID, HashMap<Location, List<Hologram>>> hologramsByViewer;
    private boolean active = false;
    /**
     * A location with no entry counts as not opened in isOpened.
     */
    private final HashMap<Location, Boolean> openedLocations = new HashMap<Location, Boolean>();
    private List<String> broadcastMessages = new ArrayList<String>();
    private List<Hologram> holograms;
    RevoltCrates plugin;
    Utils utils;
    private List<String> previewLines = new ArrayList<String>();
    private List<String> rewardLines = new ArrayList<String>();
    private HashMap<String, List<String>> groupedLines = new HashMap<String, List<String>>();
    private List<String> hintLines = new ArrayList<String>();
    /**
     * Starts at 0 and is replaced in the constructor only if the config read succeeds.
     */
    private int rewardPage = 0;
    /**
     * Both maps are keyed by strings[23] followed by the reward name. nameMap holds the reward's
     * commands and lootMap its lore, including for disabled rewards.
     */
    private HashMap<String, List<String>> nameMap = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> lootMap = new HashMap<String, List<String>>();
    private List<String> commands;
    private String permission;
    private String announcement;
    private int animationTicks;
    private Material keyMaterial;
    /**
     * Stored in ticks: the configured seconds are multiplied by 20.
     */
    private int openTicks;
    private String hologramText;
    private String keyName;
    private String subtitle;
    private String header;
    private double price;
    private String soundName;
    private boolean hasSound;
    /**
     * The three block maps are never filled here. Callers populate them through the getters, which
     * return the live maps.
     */
    private final HashMap<Location, Material> blockMaterials;
    private final HashMap<Location, Byte> blockBytes;
    private final HashMap<Location, BlockData> blockDataMap;
    private List<Reward> rewards;
    private List<String> rewardKeys;
    private final SimpleConfig config;
    /**
     * Unlike nameMap and lootMap, only enabled rewards get an entry here.
     */
    private final HashMap<String, ItemStack> itemsByName;
    private String rewardTitle;
    private Location location;
    private boolean enabled;
    /**
     * A HashMap keyed by the reward's ItemStack, so equal stacks from different rewards share one
     * entry and the last list put wins. It stays empty when no reward has permissions, and then no
     * per-player filtering happens.
     */
    private final HashMap<ItemStack, List<String>> permissionsByItem;
    private final Set<ItemStack> noPermissionItems;
    /**
     * Default of 6.0 is replaced only when the config key is set.
     */
    private double radius;
    private String idleSound;
    private boolean animated;
    private boolean visible;
    /**
     * Static and shared by every crate. The static initializer sets it to 29, and getFlowMarker
     * reads it.
     */
    private static int flowState;
    /**
     * Indexed by number throughout the constructor to form config keys. It is assigned only at the
     * end of the static initializer.
     */
    private static final String[] strings;

    static {
        // Holds up to 25 decoded entries; count is the next free slot.
        final String[] decoded = new String[25];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk. Each later chunk length is read from the character just
        // before that chunk.
        char chunkLength = '\u001d';
        int index = -1;
        setFlowState(29);
        // Phase one decodes chunks of the first buffer with key 14 through the default branch.
        // Phase two decodes the second buffer with key 37 through case 0, restarting the inner
        // loop for each chunk.
        outer: while (true) {
            int key = 14;
            index++;
            // index was just moved past the length character, so the chunk starts right after it.
            String chunk = encoded.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                // Chunks of one character are XORed once more in toXorChars before the keyed XOR
                // is applied.
                final String value = xorChars(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Advancing by the chunk length lands on the next length character;
                        // running past the end finishes this phase.
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        // The table is published only after the last chunk of the second phase, so
                        // a partial table is never visible.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            // Continuing the outer loop keeps key 14 and skips past the length
                            // character just read.
                            continue outer;
                        }
                        // The first phase is done. The second buffer starts with a fixed chunk
                        // length of 8 and index -1, so the increment below lands on its first
                        // character.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\b';
                        index = -1;
                        break;
                }
                key = 37;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Most reads sit in a try with an empty catch, so a missing or malformed value keeps the
     * default assigned here. Preview, reward, title and hint lines print the exception instead.
     */
    public Crate(final String name, final RevoltCrates plugin, final Utils utils, final SimpleConfig config) {
        this.commands = new ArrayList<String>();
        this.permission = "";
        this.announcement = "";
        this.animationTicks = 0;
        this.keyMaterial = null;
        this.openTicks = 0;
        this.hologramText = "";
        this.keyName = "";
        this.subtitle = "";
        this.header = "";
        this.price = 0.0;
        this.soundName = "";
        this.hasSound = false;
        this.animated = false;
        this.visible = true;
        this.rewards = new ArrayList<Reward>();
        this.rewardKeys = new ArrayList<String>();
        this.itemsByName = new HashMap<String, ItemStack>();
        this.rewardTitle = "";
        this.location = null;
        this.enabled = false;
        this.permissionsByItem = new HashMap<ItemStack, List<String>>();
        this.noPermissionItems = new HashSet<ItemStack>();
        this.radius = 6.0;
        this.idleSound = "";
        this.config = config;
        this.name = name;
        this.crateLocations = new ArrayList<Location>();
        this.items = new ArrayList<ItemStack>();
        this.hologramsByViewer = new HashMap<UUID, HashMap<Location, List<Hologram>>>();
        this.holograms = new ArrayList<Hologram>();
        this.plugin = plugin;
        this.utils = utils;
        this.blockMaterials = new HashMap<Location, Material>();
        this.blockBytes = new HashMap<Location, Byte>();
        this.blockDataMap = new HashMap<Location, BlockData>();
        this.setRewardPage(0);
        // This read has no try, so an exception here propagates out of the constructor.
        this.displayName = config.getString(name + Crate.strings[6]);
        try {
            this.setRewardPage(config.getInt(name + Crate.strings[21]));
        }
        catch (Exception e) {}
        try {
            this.rewardKeys = config.getStringList(name + Crate.strings[9]);
        }
        catch (Exception e) {}
        // Keys listed for this crate that the plugin's reward map does not contain are skipped
        // without notice.
        final Map<String, Reward> rewardsMap = plugin.getRewardMap();
        for (final String key : this.rewardKeys) {
            if (!rewardsMap.containsKey(key)) {
                continue;
            }
            this.rewards.add(rewardsMap.get(key));
            // the reward's item is added once per unit of its order value
            for (int count = 0; count < rewardsMap.get(key).getOrder().intValue(); ++count) {
                // For example, an order of 3 puts the same stack into items three times. An order
                // of 0 or less adds the reward to rewards but to neither items nor the name maps.
                final Reward reward = rewardsMap.get(key);
                final SaveableItemBuilder item = reward.getSaveableItem();
                this.items.add(item.getItem());
                // Permissions are recorded only when non-empty, which keeps permissionsByItem
                // empty for crates without restricted rewards.
                if (!item.getPermissions().isEmpty()) {
                    this.permissionsByItem.put(item.getItem(), item.getPermissions());
                }
                if (item.isNoPermissionItem()) {
                    this.noPermissionItems.add(item.getItem());
                }
                this.nameMap.put(Crate.strings[23] + reward.getName(), reward.getCommands());
                this.lootMap.put(Crate.strings[23] + reward.getName(), reward.getLore());
                // Names and lore above are stored even for disabled rewards; only itemsByName
                // skips them.
                if (!reward.isEnabled()) {
                    continue;
                }
                this.itemsByName.put(Crate.strings[23] + reward.getName(), reward.getSaveableItem().getItem());
            }
        }
        try {
            this.previewLines = config.getStringList(name + Crate.strings[24]);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        try {
            this.rewardLines = config.getStringList(name + Crate.strings[15]);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        try {
            this.rewardTitle = utils.format(config.getString(name + Crate.strings[16]));
        }
        catch (Exception e) {
            System.out.println(e);
        }
        try {
            this.hintLines = config.getStringList(name + Crate.strings[22]);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        try {
            this.commands = config.getStringList(name + Crate.strings[13]);
        }
        catch (Exception e) {}
        try {
            this.permission = config.getString(name + Crate.strings[11]);
        }
        catch (Exception e) {}
        try {
            this.announcement = config.getString(name + Crate.strings[10]);
        }
        catch (Exception e) {}
        try {
            // throw null raises a NullPointerException, which the catch swallows, so an unset key
            // leaves the default idle sound.
            if (!config.isSet(name + Crate.strings[8])) {
                throw null;
            }
            this.idleSound = config.getString(name + Crate.strings[8]);
        }
        catch (Exception e) {}
        try {
            if (!config.isSet(name + Crate.strings[14])) {
                throw null;
            }
            this.animated = config.getBoolean(name + Crate.strings[14]);
        }
        catch (Exception e) {}
        try {
            this.animationTicks = config.getInt(name + Crate.strings[17]);
        }
        catch (Exception e) {}
        try {
            this.keyMaterial = Material.valueOf(config.getString(name + Crate.strings[4]));
        }
        catch (Exception e) {}
        try {
            // Converts seconds to game ticks at 20 per second; a configured 5 becomes 100.
            this.openTicks = config.getInt(name + Crate.strings[7]) * 20;
        }
        catch (Exception e) {}
        try {
            this.hologramText = config.getString(name + Crate.strings[2]);
        }
        catch (Exception e) {}
        try {
            this.keyName = config.getString(name + Crate.strings[5]);
        }
        catch (Exception e) {}
        try {
            this.subtitle = config.getString(name + Crate.strings[12]);
        }
        catch (Exception e) {}
        try {
            this.header = config.getString(name + Crate.strings[0]);
        }
        catch (Exception e) {}
        try {
            this.price = config.getDouble(name + Crate.strings[19]);
        }
        catch (Exception e) {}
        try {
            // The key item is built by utils from the whole config for this crate name, not from
            // the key fields read above.
            this.keyItem = utils.createKeyItem(name, config);
        }
        catch (Exception e) {}
        try {
            this.soundName = config.getString(name + Crate.strings[1]);
        }
        catch (Exception e) {}
        try {
            if (config.isSet(name + Crate.strings[20])) {
                this.visible = config.getBoolean(name + Crate.strings[20]);
            }
        }
        catch (Exception e) {}
        try {
            // True whenever the key is present, whatever its value, while soundName above holds
            // the value itself.
            this.hasSound = config.isSet(name + Crate.strings[1]);
        }
        catch (Exception e) {}
        try {
            if (!config.isSet(name + Crate.strings[18])) {
                throw null;
            }
            this.radius = config.getDouble(name + Crate.strings[18]);
        }
        catch (Exception e) {}
        // Only a non-empty string is parsed, so location otherwise stays null.
        final String s = config.getString(name + Crate.strings[3]);
        if (s != null && !s.isEmpty() && !s.equals("")) {
            String remaining = s;
            String x = null;
            String y = null;
            String z = null;
            String[] split;
            // Each pass looks at how many pieces remain: 3 assigns x, 2 assigns y and 1 assigns z.
            // The consumed piece is removed with replaceFirst before the next pass.
            for (int length = (split = remaining.split("")).length, i = 0; i < length; ++i) {
                final String value = split[i];
                switch (remaining.split("").length) {
                    case 3: {
                        x = value;
                        remaining = remaining.replaceFirst(x + "", "");
                        break;
                    }
                    case 2: {
                        y = value;
                        remaining = remaining.replaceFirst(y + "", "");
                        break;
                    }
                    case 1: {
                        z = value;
                        break;
                    }
                }
            }
            // The world is null, so only the parsed coordinates are kept.
            this.location = new Location(null, Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
        }
        if (utils.keepChunksLoaded()) {
            for (final Location crateLocation : this.crateLocations) {
                crateLocation.getChunk().addPluginChunkTicket(RevoltCrates.getInstance());
            }
        }
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Returns the live list, so changes by callers affect this crate directly.
     */
    public List<Location> getCrateLocations() {
        return this.crateLocations;
    }
    
    public void addLocation(final Location location) {
        this.crateLocations.add(location);
    }
    
    public void setCrateLocations(final List<Location> locations) {
        this.crateLocations = locations;
    }
    
    /**
     * A new preview menu is built on every call, using the crate's formatted reward title and the
     * crate itself.
     */
    public void openPreview(final Player player) {
        new RewardPreview(this.plugin, player, null, this.getRewardTitle(), this.utils, this).open();
    }
    
    public ItemStack getKeyItem() {
        return this.keyItem;
    }
    
    public void setKeyItem(final ItemStack keyItem) {
        this.keyItem = keyItem;
    }
    
    public List<ItemStack> getItems() {
        return this.items;
    }
    
    /**
     * Operators, and crates with no permission entries, get the shared items list itself, not a
     * copy. Otherwise a copy is made and every occurrence of each item whose list holds a
     * permission the player has is removed. For example, a stack listed three times because of
     * order 3 with permissions [p] disappears entirely for a player holding p.
     */
    public List<ItemStack> getItemsForPlayer(final Player player) {
        if (!this.permissionsByItem.isEmpty() && !player.isOp()) {
            final List<ItemStack> filtered = new ArrayList<ItemStack>(this.items);
            final Set<ItemStack> toAdd = new HashSet<ItemStack>();
            for (final ItemStack itemStack : this.permissionsByItem.keySet()) {
                boolean hasOne = false;
                // hasOne becomes true on any match; the loop keeps going, but the outcome is the
                // same.
                for (final String permission : this.permissionsByItem.get(itemStack)) {
                    if (player.hasPermission(permission)) {
                        hasOne = true;
                    }
                }
                if (!hasOne) {
                    continue;
                }
                toAdd.add(itemStack);
            }
            for (final ItemStack itemStack : toAdd) {
                // List.remove drops only the first equal element, so the loop repeats until no
                // copy is left.
                while (filtered.contains(itemStack)) {
                    filtered.remove(itemStack);
                }
            }
            return filtered;
        }
        return this.items;
    }
    
    public List<Reward> getRewards() {
        return this.rewards;
    }
    
    public Collection<List<String>> getPermissionLists() {
        return this.permissionsByItem.values();
    }
    
    /**
     * Uses the same permission test as getItemsForPlayer. Excluded rewards are matched by
     * reference, comparing each reward's item with != to the collected stacks.
     */
    public List<Reward> getRewardsForPlayer(final Player player) {
        if (!this.permissionsByItem.isEmpty() && !player.isOp()) {
            final Set<ItemStack> toAdd = new HashSet<ItemStack>();
            for (final ItemStack itemStack : this.permissionsByItem.keySet()) {
                boolean hasOne = false;
                for (final String permission : this.permissionsByItem.get(itemStack)) {
                    if (player.hasPermission(permission)) {
                        hasOne = true;
                    }
                }
                if (!hasOne) {
                    continue;
                }
                toAdd.add(itemStack);
            }
            final List<Reward> rewards = new ArrayList<Reward>();
            for (final Reward reward : this.rewards) {
                boolean add = true;
                for (final ItemStack itemStack2 : toAdd) {
                    if (reward.getSaveableItem().getItem() != itemStack2) {
                        continue;
                    }
                    add = false;
                }
                if (!add) {
                    continue;
                }
                rewards.add(reward);
            }
            return rewards;
        }
        return this.rewards;
    }
    
    public void setItems(final List<ItemStack> items) {
        this.items = items;
    }
    
    /**
     * A missing viewer or location yields a new empty list that is not stored. Otherwise the
     * stored live list is returned.
     */
    public List<Hologram> getHolograms(final UUID viewerId, final Location location) {
        if (!this.hologramsByViewer.containsKey(viewerId)) {
            return new ArrayList<Hologram>();
        }
        if (!this.hologramsByViewer.get(viewerId).containsKey(location)) {
            return new ArrayList<Hologram>();
        }
        return this.hologramsByViewer.get(viewerId).get(location);
    }
    
    /**
     * Only the entry for that location is dropped; the viewer keeps its other locations.
     */
    public void removeHologram(final UUID viewerId, final Location location) {
        if (!this.hologramsByViewer.containsKey(viewerId)) {
            return;
        }
        this.hologramsByViewer.get(viewerId).remove(location);
    }
    
    public void removeViewer(final UUID viewerId) {
        if (!this.hologramsByViewer.containsKey(viewerId)) {
            return;
        }
        this.hologramsByViewer.remove(viewerId);
    }
    
    /**
     * Replaces any previous list for that location while keeping the viewer's entries for other
     * locations.
     */
    public void putHolograms(final UUID viewerId, final List<Hologram> holograms, final Location location) {
        HashMap<Location, List<Hologram>> map = new HashMap<Location, List<Hologram>>();
        if (this.hologramsByViewer.containsKey(viewerId)) {
            map = this.hologramsByViewer.get(viewerId);
        }
        map.put(location, holograms);
        this.hologramsByViewer.put(viewerId, map);
    }
    
    /**
     * A live key-set view of the map, so removing viewers while iterating it throws
     * ConcurrentModificationException.
     */
    public Set<UUID> getViewerIds() {
        return this.hologramsByViewer.keySet();
    }
    
    public boolean isOpened(final Location location) {
        return this.openedLocations.containsKey(location) && this.openedLocations.get(location);
    }
    
    public void setOpened(final Location location, final boolean flag) {
        this.openedLocations.put(location, flag);
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    /**
     * Unboxing a null Boolean here throws NullPointerException.
     */
    public void setActive(final Boolean active) {
        this.active = active;
    }
    
    public List<String> getBroadcastMessages() {
        return this.broadcastMessages;
    }
    
    public void setBroadcastMessages(final List<String> broadcastMessages) {
        this.broadcastMessages = broadcastMessages;
    }
    
    public void addBroadcastMessage(final String broadcastMessage) {
        this.broadcastMessages.add(broadcastMessage);
    }
    
    /**
     * Returns the live holograms list that addHiddenHologram appends to.
     */
    public List<Hologram> getHiddenHolograms() {
        return this.holograms;
    }
    
    public void setHolograms(final List<Hologram> holograms) {
        this.holograms = holograms;
    }
    
    public void addHiddenHologram(final Hologram holo) {
        this.holograms.add(holo);
    }
    
    public List<String> getPreviewLines() {
        return this.previewLines;
    }
    
    public void setPreviewLines(final List<String> lines) {
        this.previewLines = lines;
    }
    
    public List<String> getHintLines() {
        return this.hintLines;
    }
    
    public void setHintLines(final List<String> hints) {
        this.hintLines = hints;
    }
    
    public List<String> getRewardLines() {
        return this.rewardLines;
    }
    
    public void setRewardLines(final List<String> rewards) {
        this.rewardLines = rewards;
    }
    
    public HashMap<String, List<String>> getGroupedLines() {
        return this.groupedLines;
    }
    
    public void setGroupedLines(final HashMap<String, List<String>> newGroupedLines) {
        this.groupedLines = newGroupedLines;
    }
    
    /**
     * Declares Exception, so callers must handle it, although the body only returns null when the
     * key is absent.
     */
    public List<String> getGroupedLinesFor(final String key) throws Exception {
        if (!this.groupedLines.containsKey(key)) {
            return null;
        }
        return this.groupedLines.get(key);
    }
    
    public int getRewardPage() {
        return this.rewardPage;
    }
    
    public void setRewardPage(final int rewardPage) {
        this.rewardPage = rewardPage;
    }
    
    public HashMap<String, List<String>> getNameMap() {
        return this.nameMap;
    }
    
    public void setNameMap(final HashMap<String, List<String>> map) {
        this.nameMap = map;
    }
    
    /**
     * The key must carry the same strings[23] prefix the constructor used; an unknown key returns
     * null.
     */
    public List<String> getNameLinesFor(final String key) {
        return this.nameMap.get(key);
    }
    
    public HashMap<String, List<String>> getLootMap() {
        return this.lootMap;
    }
    
    public void setLootMap(final HashMap<String, List<String>> map) {
        this.lootMap = map;
    }
    
    /**
     * Same prefixed key as getNameLinesFor, returning the reward's lore or null.
     */
    public List<String> getLootLinesFor(final String key) {
        return this.lootMap.get(key);
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public List<String> getCommands() {
        return this.commands;
    }
    
    public String getPermission() {
        return this.permission;
    }
    
    public String getAnnouncement() {
        return this.announcement;
    }
    
    public int getAnimationTicks() {
        return this.animationTicks;
    }
    
    public Material getKeyMaterial() {
        return this.keyMaterial;
    }
    
    public int getOpenTicks() {
        return this.openTicks;
    }
    
    public String getHologramText() {
        return this.hologramText;
    }
    
    public String getKeyName() {
        return this.keyName;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public String getHeader() {
        return this.header;
    }
    
    public double getPrice() {
        return this.price;
    }
    
    public String getSoundName() {
        return this.soundName;
    }
    
    public boolean hasSound() {
        return this.hasSound;
    }
    
    public HashMap<Location, Material> getBlockMaterials() {
        return this.blockMaterials;
    }
    
    public HashMap<Location, Byte> getBlockBytes() {
        return this.blockBytes;
    }
    
    public HashMap<Location, BlockData> getBlockDataMap() {
        return this.blockDataMap;
    }
    
    public void setRewardsList(final List<Reward> rewards) {
        this.rewards = rewards;
    }
    
    public void addReward(final Reward reward) {
        this.rewards.add(reward);
    }
    
    public void removeReward(final Reward reward) {
        this.rewards.remove(reward);
    }
    
    /**
     * Only enabled rewards were stored, so a disabled reward's prefixed name returns null.
     */
    public ItemStack getItemByName(final String key) throws Exception {
        if (!this.itemsByName.containsKey(key)) {
            return null;
        }
        return this.itemsByName.get(key);
    }
    
    public String getRewardTitle() {
        return this.rewardTitle;
    }
    
    /**
     * Null unless the config held a location string, and even then its world is null.
     */
    public Location getLocation() {
        return this.location;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean a) {
        this.enabled = a;
    }
    
    public Set<ItemStack> getNoPermissionItems() {
        return this.noPermissionItems;
    }
    
    public double getRadius() {
        return this.radius;
    }
    
    public String getIdleSound() {
        return this.idleSound;
    }
    
    public boolean isAnimated() {
        return this.animated;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public static void setFlowState(final int state) {
        Crate.flowState = state;
    }
    
    public static int getFlowState() {
        return flowState;
    }
    
    /**
     * Returns 70 only when flowState is 0, otherwise 0. After static initialization the state is
     * 29, so the result is 0 until something sets it to 0.
     */
    public static int getFlowMarker() throws Exception {
        final int state = getFlowState();
        try {
            if (state == 0) {
                return 70;
            }
            return 0;
        }
        catch (RuntimeException e) {
            throw passThrough(e);
        }
    }
    
    /**
     * Returns the exception unchanged, so the caller can rethrow it with throw.
     */
    private static Exception passThrough(final Exception ex) {
        return ex;
    }
    
    /**
     * Only arrays shorter than two are changed, by XOR with 0x67 on the first element. An empty
     * string makes chars[0] throw.
     */
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '\u0067';
        }
        return chars;
    }
    
    /**
     * Each character is XORed with key XOR a mask chosen by index mod 7, so index 7 reuses the
     * mask of index 0 and index 8 that of index 1. The array passed in is changed in place.
     */
    private static String xorChars(int key, final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; ++index) {
            final char c = chars[index];
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 98;
                    break;
                }
                case 1: {
                    mask = 51;
                    break;
                }
                case 2: {
                    mask = 80;
                    break;
                }
                case 3: {
                    mask = 120;
                    break;
                }
                case 4: {
                    mask = 24;
                    break;
                }
                case 5: {
                    mask = 51;
                    break;
                }
                default: {
                    mask = 103;
                    break;
                }
            }
            chars[index] = (char)(c ^ (key ^ mask));
        }
        // intern returns the pooled canonical instance, so equal decoded entries share one String
        // object.
        return new String(chars).intern();
    }
}
