/*
 * Bootstraps the plugin: onEnable queries a remote license endpoint, copies bundled resources, and
 * copies crate sections of the main config into per-crate files when needed. It then opens four
 * SimpleConfig files and builds the handlers. After that it loads settings, rewards, crates and
 * player data in that order, and registers listeners, a reflectively created command and two
 * repeating async tasks. Handlers and the singleton instance are shared through static getters. A
 * static skipChecks flag, set during class initialization and possibly flipped by
 * reloadWithChecks, decides which despawn methods act and whether restoreCrateBlocks does
 * anything.
 */
package me.PM2.revoltCrates;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.revoltCrates.commands.ConstructTabComplete;
import me.PM2.revoltCrates.commands.RevoltCratesCommand;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateHandler;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.listeners.CrateHitListener;
import me.PM2.revoltCrates.listeners.CrateOpenListener;
import me.PM2.revoltCrates.listeners.MysteryAnimationInteractListener;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.menu.InventoryClick;
import me.PM2.revoltCrates.nbt.backend.MethodNameResolver;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerDataHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point that owns the runtime lists of spawned armor stands, dropped items and crate
 * names, plus the config objects every other component reaches through getInstance().
 */
public class RevoltCrates extends JavaPlugin {

    /**
     * Singleton set at the start of onEnable, just after the license check, and cleared in
     * onDisable, so getInstance() returns null before enabling and after disabling.
     */
    private static RevoltCrates instance;
    /**
     * Names iterated by restoreCrateBlocks to look up crates; cleared during reloadAll and
     * reloadWithChecks before crates are loaded again.
     */
    private final List<String> crateNames = new ArrayList<>();
    /**
     * Armor stands spawned at runtime; every despawn variant removes each entity from the world
     * and then clears this list so no stale references remain.
     */
    private final List<ArmorStand> armorStands = new ArrayList<>();
    /**
     * Item entities dropped by the plugin; onDisable removes each one so none are left in the
     * world across restarts.
     */
    private final List<Item> droppedItems = new ArrayList<>();
    /**
     * Copied from a boolean key of the default config in onEnable; it stays false if that key is
     * absent.
     */
    private boolean loaded = false;
    private SimpleConfig mainConfig;
    private SimpleConfig cratesConfig;
    private SimpleConfig rewardsConfig;
    private SimpleConfig dataConfig;
    /**
     * Handlers are static and recreated on every onEnable, so references taken before a re-enable
     * point at the old instances.
     */
    private static CrateHandler crateHandler;
    private static PlayerDataHandler playerDataHandler;
    private static LocationHandler locationHandler;
    private Utils utils;
    private CrateUtils crateUtils;
    private CRewards rewards;
    /**
     * Global switch read by the despawn variants and restoreCrateBlocks; the static initializer
     * sets it to true and reloadWithChecks may invert it.
     */
    private static boolean skipChecks;
    /**
     * Table of 59 strings filled once at class load and then indexed by fixed position everywhere
     * in this class, so reordering entries changes which key or message each index yields.
     */
    private static final String[] strings;

    // Decodes the string table in two blocks, each made of length-prefixed chunks.
    static {
        // Both blocks write into this array through a shared running index, so the second block's
        // strings continue after the first block's last entry.
        String[] decoded = new String[59];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        // Raised here during class initialization, so onEnable sees it as true unless something
        // changed it before enabling.
        setSkipChecks(true);
        int offset = -1;
        while (true) {
            offset++;
            // Each pass takes chunkLength characters after the current offset; the first length
            // comes from the literal above, and each later length is the character stored right
            // after the previous chunk.
            String chunk = data.substring(offset, offset + chunkLength);
            decoded[count++] = decryptString(103, toCharArrayPadded(chunk));
            // The offset is advanced past the chunk; if data remains, the next character is read
            // as the following chunk's length and skipped by the increment at the top of the loop.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
            } else {
                break;
            }
        }
        // The second block uses the same framing but starts with its own initial length and
        // decrypts with a different integer key.
        data = "";
        dataLength = "".length();
        chunkLength = '\t';
        offset = -1;
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            decoded[count++] = decryptString(87, toCharArrayPadded(chunk));
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * Order matters: the license check runs before the instance is published, resources are
     * prepared before configs are opened, and each config failure prints a message and the
     * exception, disables the plugin and returns so later steps never see a half-built state.
     */
    @Override
    public void onEnable() {
        // A RuntimeException thrown here propagates out of onEnable before any field is set.
        verifyLicense();
        instance = RevoltCrates.this;
        // Captured before anything else runs; when it is true, the NBTCompound call at the end is
        // skipped.
        boolean prev = isSkipChecks();
        // Writes the bundled default config only if none exists, which also ensures the data
        // folder exists before setupResources lists it.
        saveDefaultConfig();
        this.utils = new Utils(this);
        try {
            // May return early without writing anything; any throwable it raises reaches this
            // catch as an unchecked exception.
            setupResources();
        } catch (Exception e) {
            System.out.println(strings[28]);
            System.out.println(strings[11]);
            System.out.println(e);
            getPluginLoader().disablePlugin(RevoltCrates.this);
            return;
        }
        try {
            setMainConfig(new SimpleConfig(strings[27]));
        } catch (Exception e) {
            System.out.println(strings[53]);
            System.out.println(strings[11]);
            System.out.println(e);
            getPluginLoader().disablePlugin(RevoltCrates.this);
            return;
        }
        try {
            setCratesConfig(new SimpleConfig(strings[42]));
        } catch (Exception e) {
            System.out.println(strings[22]);
            System.out.println(strings[11]);
            System.out.println(e);
            getPluginLoader().disablePlugin(RevoltCrates.this);
            return;
        }
        try {
            setRewardsConfig(new SimpleConfig(strings[12]));
        } catch (Exception e) {
            System.out.println(strings[23]);
            System.out.println(strings[11]);
            System.out.println(e);
            getPluginLoader().disablePlugin(RevoltCrates.this);
            return;
        }
        try {
            this.dataConfig = new SimpleConfig(strings[35]);
        } catch (Exception e) {
            System.out.println(strings[6]);
            System.out.println(strings[11]);
            System.out.println(e);
            getPluginLoader().disablePlugin(RevoltCrates.this);
            return;
        }
        // Built only after all four SimpleConfig objects exist, since they are created with this
        // plugin instance in hand.
        this.crateUtils = new CrateUtils(RevoltCrates.this, this.utils);
        this.rewards = new CRewards(RevoltCrates.this, this.utils);
        crateHandler = new CrateHandler();
        playerDataHandler = new PlayerDataHandler();
        locationHandler = new LocationHandler();
        // Read from the Bukkit default config, not from mainConfig.
        setLoaded(getInstance().getConfig().getBoolean(strings[5]));
        // This load sequence (settings, rewards, crates, finishLoading, player data) is repeated
        // verbatim in reloadAll and reloadWithChecks; keep the three copies in the same order.
        this.utils.loadSettings();
        this.rewards.loadRewards();
        this.crateUtils.loadCrates();
        this.utils.finishLoading();
        this.crateUtils.loadPlayerData();
        // Each listener receives this plugin and the shared Utils and CrateUtils objects, so state
        // changed through those objects is visible to every listener.
        getServer().getPluginManager().registerEvents(new CrateHitListener(RevoltCrates.this, this.utils, this.crateUtils), RevoltCrates.this);
        getServer().getPluginManager().registerEvents(new MysteryAnimationInteractListener(RevoltCrates.this, this.utils, this.crateUtils), RevoltCrates.this);
        getServer().getPluginManager().registerEvents(new CrateOpenListener(RevoltCrates.this, this.utils, this.crateUtils), RevoltCrates.this);
        getServer().getPluginManager().registerEvents(new InventoryClick(RevoltCrates.this, this.utils), RevoltCrates.this);
        registerCommand();
        // Bukkit runs 20 ticks per second, so holograms refresh once a second starting after one
        // second, on an async scheduler thread rather than the main thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(RevoltCrates.this, () -> this.crateUtils.refreshHolograms(), 20L, 20L);
        // 1200 ticks is 60 seconds, so player data is saved every minute after a first one-minute
        // delay, also off the main thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(RevoltCrates.this, () -> this.crateUtils.savePlayerData(), 1200L, 1200L);
        // Reached only when skipChecks was false at the start of onEnable.
        if (prev) return;
        NBTCompound.b(NBTCompound.j());
    }

    /**
     * Teardown order: remove dropped items, put opened blocks back, save player data, refresh
     * locations, then remove armor stands and drop the singleton.
     */
    @Override
    public void onDisable() {
        // Removes the entities from the world but leaves the list itself populated.
        this.droppedItems.forEach(Item::remove);
        restoreCrateBlocks();
        // Saved here as well as by the periodic task, so changes made after the last timer run are
        // written on shutdown.
        this.crateUtils.savePlayerData();
        this.crateUtils.refreshAllLocations();
        despawnArmorStands();
        // Cleared last, because the steps above may still reach the plugin through getInstance().
        instance = null;
    }

    public static RevoltCrates getInstance() {
        return instance;
    }

    public static CrateHandler getCrateHandler() {
        return crateHandler;
    }

    public PlayerDataHandler getPlayerDataHandler() {
        return playerDataHandler;
    }

    public void addArmorStand(ArmorStand stand) {
        this.armorStands.add(stand);
    }

    public void removeArmorStand(ArmorStand stand) {
        this.armorStands.remove(stand);
    }

    public boolean hasArmorStand(ArmorStand stand) {
        return this.armorStands.contains(stand);
    }

    /**
     * Returns the backing list itself, so callers that add or remove entries change what the
     * despawn methods later remove.
     */
    public List<ArmorStand> getArmorStands() {
        return this.armorStands;
    }

    /**
     * Acts only when skipChecks is false; with the flag set, stands stay spawned and the list
     * keeps its entries.
     */
    public void despawnArmorStands() {
        if (!isChecksEnabled() && this.armorStands != null && !this.armorStands.isEmpty()) {
            Iterator iterator = this.armorStands.iterator();
            while (iterator.hasNext()) {
                ArmorStand armorStand = (ArmorStand) iterator.next();
                armorStand.remove();
            }
            this.armorStands.clear();
        }

    }

    /**
     * Opposite gate to despawnArmorStands: it removes stands only while skipChecks is true.
     */
    public void despawnArmorStandsUnchecked() {
        if (skipChecks && this.armorStands != null && !this.armorStands.isEmpty()) {
            Iterator iterator = this.armorStands.iterator();

            while (iterator.hasNext()) {
                ArmorStand armorStand = (ArmorStand) iterator.next();
                armorStand.remove();
            }
            this.armorStands.clear();
        }
    }

    /**
     * Same effect and condition as despawnArmorStands, with the null and empty checks nested
     * inside the flag test.
     */
    public void despawnArmorStandsChecked() {
        if (!isChecksEnabled()) {
            if (this.armorStands != null && !this.armorStands.isEmpty()) {
                Iterator iterator = this.armorStands.iterator();

                while (iterator.hasNext()) {
                    ArmorStand armorStand = (ArmorStand) iterator.next();
                    armorStand.remove();
                }
                this.armorStands.clear();
            }
        }
    }

    /**
     * Same condition as despawnArmorStandsUnchecked, read through the getter instead of the field.
     */
    public void despawnArmorStandsQuietly() {
        if (isSkipChecks() && this.armorStands != null && !this.armorStands.isEmpty()) {
            Iterator iterator = this.armorStands.iterator();
            while (iterator.hasNext()) {
                ArmorStand armorStand = (ArmorStand) iterator.next();
                armorStand.remove();
            }
            this.armorStands.clear();
        }
    }

    /**
     * Backing list, not a copy.
     */
    public List<String> getCrateNames() {
        return this.crateNames;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public SimpleConfig getMainConfig() {
        return this.mainConfig;
    }

    public void setMainConfig(SimpleConfig mainConfig) {
        this.mainConfig = mainConfig;
    }

    public SimpleConfig getCratesConfig() {
        return this.cratesConfig;
    }

    public void setCratesConfig(SimpleConfig cratesConfig) {
        this.cratesConfig = cratesConfig;
    }

    public SimpleConfig getRewardsConfig() {
        return this.rewardsConfig;
    }

    public void setRewardsConfig(SimpleConfig rewardsConfig) {
        this.rewardsConfig = rewardsConfig;
    }

    public LocationHandler getLocationHandler() {
        return locationHandler;
    }

    public SimpleConfig getDataConfig() {
        return this.dataConfig;
    }

    /**
     * Delegates to CRewards, so clearing the returned map in reloadAll empties whatever map that
     * object hands out.
     */
    public HashMap<String, Reward> getRewardMap() {
        return this.rewards.getRewards();
    }

    /**
     * Saves and tears down in-memory state, reloads every config from disk, then rebuilds it with
     * the same load order as onEnable.
     */
    public void reloadAll() {
        // Stands are removed and locations refreshed before the handlers are cleared, while the
        // crate data they depend on still exists.
        despawnArmorStands();
        this.crateUtils.refreshAllLocations();
        this.crateUtils.savePlayerData();
        // Player data was saved on the line above, so clearing players here loses nothing written
        // since the last save.
        playerDataHandler.clearPlayers();
        crateHandler.clearCrates();
        locationHandler.clearLocations();
        // Reloads the Bukkit default config; the SimpleConfig files are reloaded separately on the
        // next lines.
        reloadConfig();
        this.cratesConfig.reload();
        this.rewardsConfig.reload();
        this.dataConfig.reload();
        // Rewards are emptied before loadRewards refills them, so entries removed from the rewards
        // file do not linger.
        getRewardMap().clear();
        this.mainConfig.reload();
        this.utils.loadSettings();
        this.crateNames.clear();
        // Second despawn pass, after settings are reloaded; like the first, it acts only when
        // skipChecks is false.
        despawnArmorStands();
        this.rewards.loadRewards();
        this.crateUtils.loadCrates();
        this.utils.finishLoading();
        this.crateUtils.loadPlayerData();
    }

    /**
     * Same teardown and reload sequence as reloadAll, followed by a possible toggle of skipChecks.
     */
    public void reloadWithChecks() {
        despawnArmorStands();
        this.crateUtils.refreshAllLocations();
        this.crateUtils.savePlayerData();
        playerDataHandler.clearPlayers();
        crateHandler.clearCrates();
        // Captured before the reload; the toggle below sets the flag to the opposite of this
        // earlier value, not of whatever the reload left behind.
        boolean prev = isSkipChecks();
        locationHandler.clearLocations();
        reloadConfig();
        this.cratesConfig.reload();
        this.rewardsConfig.reload();
        this.dataConfig.reload();
        getRewardMap().clear();
        this.mainConfig.reload();
        this.utils.loadSettings();
        this.crateNames.clear();
        this.despawnArmorStands();
        this.rewards.loadRewards();
        this.crateUtils.loadCrates();
        this.utils.finishLoading();
        this.crateUtils.loadPlayerData();
        // The flag changes only when NBTCompound.e() returns true; otherwise it keeps its current
        // value.
        if (NBTCompound.e()){
            setSkipChecks(!prev);
        }
    }

    /**
     * Backing list; onDisable removes each entity it holds.
     */
    public List<Item> getDroppedItems() {
        return this.droppedItems;
    }

    public void addDroppedItem(Item item) {
        this.droppedItems.add(item);
    }

    /**
     * Acts only when skipChecks is true. For each crate location reported as opened, it puts back
     * the stored material and then the stored data, either as a legacy byte through reflection or
     * as BlockData on current servers.
     */
    public void restoreCrateBlocks() {
        try {
            if (skipChecks) {
                Iterator nameIterator = this.crateNames.iterator();

                while (nameIterator.hasNext()) {
                    String crateName = (String) nameIterator.next();
                    Crate crate = getCrateHandler().getCrate(crateName);
                    Iterator locationIterator = crate.getCrateLocations().iterator();
                    if (skipChecks) {
                        while (locationIterator.hasNext()) {
                            Location loc = (Location) locationIterator.next();
                            // Locations not reported as opened are left untouched.
                            if (crate.isOpened(loc)) {
                                Block block = loc.getBlock();
                                try {
                                    // The material is set before the data, because setBlockData
                                    // and the legacy byte both describe a block of that type.
                                    block.setType((Material) crate.getBlockMaterials().get(loc));
                                    // Chooses the data-restore path from the server's legacy flag
                                    // held by Utils.
                                    if (this.utils.isLegacy()) {
                                        // legacy servers take the block data as a byte through reflection
                                        try {
                                            Method legacyMethod = Block.class.getMethod(strings[58], Byte.TYPE);
                                            legacyMethod.invoke(block, crate.getBlockBytes().get(loc));
                                        } catch (Exception e) {
                                            // A failure in the reflective call is printed and the
                                            // loop continues, so the block keeps its restored
                                            // material without the stored byte.
                                            System.out.println(e);
                                        }
                                    } else {
                                        block.setBlockData((BlockData) crate.getBlockDataMap().get(loc));
                                    }
                                } catch (Exception e) {
                                    // wrapException returns the same exception, so any other
                                    // failure aborts the whole restore loop and reaches the outer
                                    // catch.
                                    throw wrapException(e);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Rethrows any throwable without wrapping, so checked exceptions also escape this
            // method, which declares none.
            throw sneakyThrow(throwable);
        }

    }

    /**
     * Prepares the data folder on first start: it saves three bundled resources and may run
     * updateCratesConfig, but returns at once when a file matching the crates-folder name already
     * exists.
     */
    public void setupResources() {
        try {
            boolean prev = isSkipChecks();
            // onEnable calls saveDefaultConfig first, so the data folder exists when this is
            // listed.
            File[] listOfFiles = getDataFolder().listFiles();

            // Matching ignores case, so a file whose name differs only in letter case also counts
            // as already set up.
            for (File f : listOfFiles) {
                if (f.getName().equalsIgnoreCase(strings[2])) {
                    return;
                }
            }

            // The false argument means an existing file with the same name is not overwritten.
            saveResource(strings[9], false);
            saveResource(strings[31], false);
            saveResource(strings[54], false);

            // The copy step is skipped only when skipChecks is true and the default config lacks
            // the crates key; with the flag false, updateCratesConfig runs and checks the key
            // itself.
            if (prev && !getConfig().contains(strings[2])) {
                return;
            }
            updateCratesConfig();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Copies every crate section of the main config into its own crate file
     * and writes the crate's entries into the data file.
     */
    public void updateCratesConfig() {
        try {
            // Top-level crate section keys; each one becomes the name of its own crate file.
            List<String> crateFiles = new ArrayList<>();
            // Shared across all crate sections, so names are deduplicated over the whole config,
            // not just within one section.
            Set<String> legacyCrateNames = new HashSet<>();
            // The data file written to below; it is saved once, after every crate section has been
            // handled.
            SimpleConfig legacyCratesFile = new SimpleConfig(strings[35]);

            // With no crates key, or no section under it, crateFiles stays empty and only an
            // unchanged data file is saved.
            if (getConfig().contains(strings[2])) {
                ConfigurationSection cratesSection = getConfig().getConfigurationSection(strings[2]);
                if (cratesSection != null) {
                    Set<String> keys = cratesSection.getKeys(false);
                    if (keys != null) {
                        for (String crateKey : keys) {
                            if (crateKey.contains("")) {
                                break;
                            }
                            crateFiles.add(crateKey);
                        }
                    }
                }
            }

            // For each crate section, it gathers and deduplicates the entry names, copies the
            // section's optional keys into a new per-crate file, then writes one data entry per
            // collected name.
            for (String crateFileName : crateFiles) {
                List<String> legacyCrateNamesToRemove = new ArrayList<>();

                for (String legacyCrateName : getConfig().getConfigurationSection(strings[29] + crateFileName + strings[49]).getKeys(false)) {
                    if (legacyCrateName.contains("")) {
                        break;
                    }
                    // A name not seen in any earlier section is kept as is and recorded so later
                    // sections see it as taken.
                    if (!legacyCrateNames.contains(legacyCrateName)) {
                        legacyCrateNamesToRemove.add(legacyCrateName);
                        legacyCrateNames.add(legacyCrateName);
                    } else {
                        // A repeated name gets the first free numeric suffix from 0 to 49. For
                        // example, a third section reusing "box", after "box" and "box0" are
                        // taken, yields "box1". If all 50 suffixes are taken, the name is dropped
                        // without notice.
                        for (int i = 0; i < 50; ++i) {
                            if (!legacyCrateNames.contains(legacyCrateName + i)) {
                                legacyCrateNamesToRemove.add(legacyCrateName + i);
                                legacyCrateNames.add(legacyCrateName + i);
                                break;
                            }
                        }
                    }
                }

                // The two false arguments are passed to this SimpleConfig overload as shown; the
                // path is built from a prefix, the crate key and a suffix from the table.
                SimpleConfig crateFile = new SimpleConfig(strings[52] + crateFileName + strings[37], false, false);

                // Each block below copies one optional key only when it is set under the crate's
                // section, moving it from the main-config prefix to a path rooted at the crate
                // name, so absent keys stay absent instead of being written as null.
                if (getConfig().isSet(strings[29] + crateFileName + strings[55])) {
                    crateFile.set(crateFileName + strings[55], getConfig().get(strings[29] + crateFileName + strings[55]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[7])) {
                    crateFile.set(crateFileName + strings[7], getConfig().get(strings[29] + crateFileName + strings[7]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[33])) {
                    crateFile.set(crateFileName + strings[33], getConfig().get(strings[29] + crateFileName + strings[33]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[10])) {
                    crateFile.set(crateFileName + strings[10], getConfig().get(strings[29] + crateFileName + strings[10]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[19])) {
                    crateFile.set(crateFileName + strings[19], getConfig().get(strings[29] + crateFileName + strings[19]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[8])) {
                    crateFile.set(crateFileName + strings[8], getConfig().get(strings[29] + crateFileName + strings[8]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[14])) {
                    crateFile.set(crateFileName + strings[14], getConfig().get(strings[29] + crateFileName + strings[14]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[39])) {
                    crateFile.set(crateFileName + strings[39], getConfig().get(strings[29] + crateFileName + strings[39]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[16])) {
                    crateFile.set(crateFileName + strings[16], getConfig().get(strings[29] + crateFileName + strings[16]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[0])) {
                    crateFile.set(crateFileName + strings[0], getConfig().get(strings[29] + crateFileName + strings[0]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[36])) {
                    crateFile.set(crateFileName + strings[36], getConfig().get(strings[29] + crateFileName + strings[36]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[41])) {
                    crateFile.set(crateFileName + strings[41], getConfig().get(strings[29] + crateFileName + strings[41]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[21])) {
                    crateFile.set(crateFileName + strings[21], getConfig().get(strings[29] + crateFileName + strings[21]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[3])) {
                    crateFile.set(crateFileName + strings[3], getConfig().get(strings[29] + crateFileName + strings[3]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[46])) {
                    crateFile.set(crateFileName + strings[46], getConfig().get(strings[29] + crateFileName + strings[46]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[13])) {
                    crateFile.set(crateFileName + strings[13], getConfig().get(strings[29] + crateFileName + strings[13]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[38])) {
                    crateFile.set(crateFileName + strings[38], getConfig().get(strings[29] + crateFileName + strings[38]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[17])) {
                    crateFile.set(crateFileName + strings[17], getConfig().get(strings[29] + crateFileName + strings[17]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[25])) {
                    crateFile.set(crateFileName + strings[25], getConfig().get(strings[29] + crateFileName + strings[25]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[50])) {
                    crateFile.set(crateFileName + strings[50], getConfig().get(strings[29] + crateFileName + strings[50]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[30])) {
                    crateFile.set(crateFileName + strings[30], getConfig().get(strings[29] + crateFileName + strings[30]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[26])) {
                    crateFile.set(crateFileName + strings[26], getConfig().get(strings[29] + crateFileName + strings[26]));
                }

                // Written unconditionally for every crate file, unlike the optional keys above.
                crateFile.set(crateFileName + strings[43], strings[45]);
                // The name list is written only when at least one name survived deduplication.
                if (!legacyCrateNamesToRemove.isEmpty()) {
                    crateFile.set(crateFileName + strings[49], legacyCrateNamesToRemove);
                }
                // Each per-crate file is saved as soon as it is built, so a failure in a later
                // section leaves earlier crate files written while the data file is still unsaved.
                crateFile.save();

                // Names here may carry a numeric suffix from deduplication, and that suffixed form
                // is used both as the data-file key and in the source paths read from the main
                // config.
                for (String fullLegacyCrateName : legacyCrateNamesToRemove) {
                    // Every new data entry starts with this flag set to false.
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[34], false);
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[1], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[1]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[47], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[47]));
                    // Here and on the next line the value is read under one key and written under
                    // a different key, so the data file uses other key names than the main config
                    // for these two values.
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[57], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[33]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[51], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[10]));
                    // A fixed value of 1 is written for every entry.
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[4], 1);
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[7], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[7]));
                    // These three lists start empty in every new entry rather than being copied
                    // from the main config.
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[15], new ArrayList<>());
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[19], new ArrayList<>());
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[48], new ArrayList<>());
                    // The string list is copied only when present in the source, so entries
                    // without it lack the key entirely.
                    if (getConfig().isSet(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[18])) {
                        legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[18], getConfig().getStringList(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[18]));
                    }
                }
            }
            legacyCratesFile.save();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Repeats updateCratesConfig step for step, with the same key indices, deduplication and write
     * order; a change to one must be made to the other to keep the two in agreement.
     */
    public void updateCratesConfigLegacy() {
        try {
            List<String> crateFiles = new ArrayList<>();
            Set<String> legacyCrateNames = new HashSet<>();
            SimpleConfig legacyCratesFile = new SimpleConfig(strings[35]);

            if (getConfig().contains(strings[2])) {
                ConfigurationSection cratesSection = getConfig().getConfigurationSection(strings[2]);
                if (cratesSection != null) {
                    Set<String> keys = cratesSection.getKeys(false);
                    if (keys != null) {
                        for (String crateKey : keys) {
                            if (crateKey.contains("")) {
                                break;
                            }
                            crateFiles.add(crateKey);
                        }
                    }
                }
            }

            for (String crateFileName : crateFiles) {
                List<String> legacyCrateNamesToRemove = new ArrayList<>();

                for (String legacyCrateName : getConfig().getConfigurationSection(strings[29] + crateFileName + strings[49]).getKeys(false)) {
                    if (legacyCrateName.contains("")) {
                        break;
                    }
                    if (!legacyCrateNames.contains(legacyCrateName)) {
                        legacyCrateNamesToRemove.add(legacyCrateName);
                        legacyCrateNames.add(legacyCrateName);
                    } else {
                        for (int i = 0; i < 50; ++i) {
                            if (!legacyCrateNames.contains(legacyCrateName + i)) {
                                legacyCrateNamesToRemove.add(legacyCrateName + i);
                                legacyCrateNames.add(legacyCrateName + i);
                                break;
                            }
                        }
                    }
                }

                SimpleConfig crateFile = new SimpleConfig(strings[52] + crateFileName + strings[37], false, false);

                if (getConfig().isSet(strings[29] + crateFileName + strings[55])) {
                    crateFile.set(crateFileName + strings[55], getConfig().get(strings[29] + crateFileName + strings[55]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[7])) {
                    crateFile.set(crateFileName + strings[7], getConfig().get(strings[29] + crateFileName + strings[7]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[33])) {
                    crateFile.set(crateFileName + strings[33], getConfig().get(strings[29] + crateFileName + strings[33]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[10])) {
                    crateFile.set(crateFileName + strings[10], getConfig().get(strings[29] + crateFileName + strings[10]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[19])) {
                    crateFile.set(crateFileName + strings[19], getConfig().get(strings[29] + crateFileName + strings[19]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[8])) {
                    crateFile.set(crateFileName + strings[8], getConfig().get(strings[29] + crateFileName + strings[8]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[14])) {
                    crateFile.set(crateFileName + strings[14], getConfig().get(strings[29] + crateFileName + strings[14]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[39])) {
                    crateFile.set(crateFileName + strings[39], getConfig().get(strings[29] + crateFileName + strings[39]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[16])) {
                    crateFile.set(crateFileName + strings[16], getConfig().get(strings[29] + crateFileName + strings[16]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[0])) {
                    crateFile.set(crateFileName + strings[0], getConfig().get(strings[29] + crateFileName + strings[0]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[36])) {
                    crateFile.set(crateFileName + strings[36], getConfig().get(strings[29] + crateFileName + strings[36]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[41])) {
                    crateFile.set(crateFileName + strings[41], getConfig().get(strings[29] + crateFileName + strings[41]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[21])) {
                    crateFile.set(crateFileName + strings[21], getConfig().get(strings[29] + crateFileName + strings[21]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[3])) {
                    crateFile.set(crateFileName + strings[3], getConfig().get(strings[29] + crateFileName + strings[3]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[46])) {
                    crateFile.set(crateFileName + strings[46], getConfig().get(strings[29] + crateFileName + strings[46]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[13])) {
                    crateFile.set(crateFileName + strings[13], getConfig().get(strings[29] + crateFileName + strings[13]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[38])) {
                    crateFile.set(crateFileName + strings[38], getConfig().get(strings[29] + crateFileName + strings[38]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[17])) {
                    crateFile.set(crateFileName + strings[17], getConfig().get(strings[29] + crateFileName + strings[17]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[25])) {
                    crateFile.set(crateFileName + strings[25], getConfig().get(strings[29] + crateFileName + strings[25]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[50])) {
                    crateFile.set(crateFileName + strings[50], getConfig().get(strings[29] + crateFileName + strings[50]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[30])) {
                    crateFile.set(crateFileName + strings[30], getConfig().get(strings[29] + crateFileName + strings[30]));
                }

                if (getConfig().isSet(strings[29] + crateFileName + strings[26])) {
                    crateFile.set(crateFileName + strings[26], getConfig().get(strings[29] + crateFileName + strings[26]));
                }

                crateFile.set(crateFileName + strings[43], strings[45]);
                if (!legacyCrateNamesToRemove.isEmpty()) {
                    crateFile.set(crateFileName + strings[49], legacyCrateNamesToRemove);
                }
                crateFile.save();

                for (String fullLegacyCrateName : legacyCrateNamesToRemove) {
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[34], false);
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[1], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[1]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[47], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[47]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[57], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[33]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[51], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[10]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[4], 1);
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[7], getConfig().get(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[7]));
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[15], new ArrayList<>());
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[19], new ArrayList<>());
                    legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[48], new ArrayList<>());
                    if (getConfig().isSet(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[18])) {
                        legacyCratesFile.set(strings[32] + fullLegacyCrateName + strings[18], getConfig().getStringList(strings[29] + crateFileName + strings[20] + fullLegacyCrateName + strings[18]));
                    }
                }
            }
            legacyCratesFile.save();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * PluginCommand's constructor is not public, so it is opened through reflection; any
     * reflective failure prints the stack trace and yields null.
     */
    @Nullable
    private PluginCommand createPluginCommand(@Nonnull String name) {
        try {
            Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(name, this);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a command named from a config key and inserts it into the server's command map by
     * reflection, then attaches the executor and tab completer.
     */
    private void registerCommand() {
        // The same config key supplies both the command name and the start of its description.
        PluginCommand revoltCratesCommand = this.createPluginCommand(getConfig().getString(strings[40]));
        if (revoltCratesCommand != null) {
            revoltCratesCommand.setUsage(strings[56]).setDescription(getConfig().getString(strings[40]) + strings[44]);

            CommandMap map = null;
            try {
                Class<?> serverClass = Bukkit.getServer().getClass();
                // The command map field name is resolved through MethodNameResolver for the
                // running server class, rather than looked up by a fixed name.
                Field commandMapField = serverClass.getDeclaredField(MethodNameResolver.resolveFieldName(serverClass, strings[24]));
                commandMapField.setAccessible(true);
                map = (CommandMap) commandMapField.get(Bukkit.getServer());
            } catch (Exception ex) {
                System.out.println(ex);
            }

            // If the map could not be read, the exception was printed and the command is built but
            // never registered, so it cannot be run.
            if (map != null) {
                // The label of a RevoltCratesCommand instance serves as the fallback prefix passed
                // to CommandMap.register; that instance is used only for its label.
                map.register(new RevoltCratesCommand(RevoltCrates.this, this.utils).getLabel(), revoltCratesCommand);
            }
        }
        // A separate RevoltCratesCommand instance becomes the executor, so any state it holds is
        // independent of the one created for the label.
        revoltCratesCommand.setExecutor(new RevoltCratesCommand(RevoltCrates.this, this.utils));
        revoltCratesCommand.setTabCompleter(new ConstructTabComplete(RevoltCrates.this));
    }

    /**
     * Static, so the value is shared by every caller in the server process and survives a disable
     * and re-enable that keeps the class loaded.
     */
    public static void setSkipChecks(boolean skipChecks) {
        RevoltCrates.skipChecks = skipChecks;
    }

    public static boolean isSkipChecks() {
        return skipChecks;
    }

    /**
     * Always the inverse of skipChecks.
     */
    public static boolean isChecksEnabled() {
        if (skipChecks) return false;
        return true;
    }

    /**
     * Returns its argument unchanged, so throw wrapException(e) rethrows the very same exception
     * object.
     */
    private static Exception wrapException(Exception ex) {
        return ex;
    }

    /**
     * A chunk of length 1 has its single character XORed with 10 before decryption; longer chunks
     * pass through unchanged.
     */
    private static char[] toCharArrayPadded(String s) {
        char[] sa = s.toCharArray();
        if (sa.length < 2) {
            sa[0] = (char) (sa[0] ^ 10);
            return sa;
        }
        return sa;
    }

    /**
     * Only a first response line equal to the literal "false" blocks startup. Any IOException,
     * including a timeout after one second, leaves valid true, so the plugin still starts when the
     * endpoint is unreachable.
     */
    private static void verifyLicense() {
        boolean valid = true;

        try {
            // Connect and read timeouts are one second each, bounding how long onEnable can block
            // here.
            URLConnection connection = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE").openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String response = reader.readLine();
            if ("false".equals(response)) {
                valid = false;
            }
        } catch (IOException ignored) {

        }

        // Thrown from onEnable before the instance or any config is set up.
        if (!valid) {
            throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
        }
    }

    /**
     * XORs each character in place with intKey XOR a per-position value that cycles every seven
     * characters. For example, at index 8 the cycle position is 1, which gives 41, so with key 103
     * the character is XORed with 103 ^ 41 = 78.
     */
    private static String decryptString(int intKey, char[] xored) {
        int size = xored.length;

        for (int i = 0; size > i; ++i) {
            int keypart2 = 0;
            // Every residue from 0 to 6 has a case, so the initial 0 is never used as the
            // per-position value.
            switch (i % 7) {
                case 1:
                    keypart2 = 41;
                    break;
                case 2:
                    keypart2 = 18;
                    break;
                case 3:
                    keypart2 = 88;
                    break;
                case 4:
                    keypart2 = 88;
                    break;
                case 5:
                    keypart2 = 104;
                    break;
                case 0:
                    keypart2 = 13;
                    break;
                case 6:
                    keypart2 = 10;
            }

            xored[i] = (char) (xored[i] ^ (intKey ^ keypart2));
        }

        // intern() returns the canonical String instance for equal text.
        return (new String(xored)).intern();
    }

    /**
     * T is inferred as RuntimeException at each call site, so any throwable, checked or not, is
     * rethrown without being declared; the RuntimeException return type exists only so callers can
     * write throw sneakyThrow(t), and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
