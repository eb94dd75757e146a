package me.PM2.revoltCrates.cratesHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.hologramHandler.Hologram;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CrateUtils {

    RevoltCrates plugin;
    Utils utils;

    public CrateUtils(RevoltCrates plugin, Utils utils)
    {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void savePlayerData()
    {
        for (PlayerData data : plugin.getPlayerDataHandler().getAllPlayerData())
        {
            for (String str : data.getCounters().keySet())
            {
                plugin.getMainConfig().set(strings[4] + data.getUuid().toString() + "" + str, data.getCounter(str));
            }
        }
        plugin.getMainConfig().save();
    }

    public void loadCrates() {
        int state = Crate.getFlowState();
        File[] crates = new File(plugin.getDataFolder() + strings[19]).listFiles((dir, name) -> name.endsWith(""));
        for (File crate : crates)
        {
            plugin.getCrateNames().add(crate.getName().replace(strings[10], ""));
            RevoltCrates.getCrateHandler().addCrate(new Crate(crate.getName().replace(strings[10], ""), RevoltCrates.getInstance(), utils, new SimpleConfig(strings[8] + crate.getName(), false, false)));
        }
        List<String> list = new ArrayList<>(plugin.getRewardsConfig().getStringList(strings[9]));
        for (String str : list) {
            double x = 0.0, y = 0.0, z = 0.0;
            String world = null;
            String crateName = null;
            for (String string : str.split("")) {
                String[] split = string.split("");
                String key = split[0];
                // keys are matched by hash first, then by value
                switch (key.hashCode())
                {
                    case 120:
                        if (key.equals(""))
                            x = Double.parseDouble(split[1]);
                        break;
                    case 121:
                        if (key.equals(""))
                            y = Double.parseDouble(split[1]);
                        break;
                    case 122:
                        if (key.equals(""))
                            z = Double.parseDouble(split[1]);
                        break;
                    case 94921667:
                        if (key.equals(strings[14]))
                            crateName = split[1];
                        break;
                    case 113318802:
                        if (key.equals(strings[20]))
                            world = split[1];
                        break;
                }
            }
            Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
            if (crate == null)
            {
                RevoltCrates.getInstance().getLogger().warning(strings[3] + x + strings[5] + y + strings[15] + z);
                continue;
            }
            boolean exists = false;
            for (World w : Bukkit.getWorlds()) {
                if (w.getName().equals(world)) {
                    exists = true;
                    break;
                }
            }
            if (!exists)
            {
                plugin.getServer().createWorld(new WorldCreator(world));
                boolean isExist = false;
                for (World w : Bukkit.getWorlds()) {
                    if (w.getName().equals(world)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist)
                {
                    RevoltCrates.getInstance().getLogger().warning(strings[16] + world + "");
                    continue;
                }
            }
            Location location = new Location(Bukkit.getWorld(world), x, y, z);
            crate.getCrateLocations().add(location);
            plugin.getLocationHandler().addLocation(new LocationConfigInfo(str));
        }
        if (!NBTCompound.j())
            Crate.setFlowState(state + 1);
    }

    public void loadPlayerData()
    {
        List<String> uuidList = new ArrayList<>();
        for (String uuidStr : plugin.getMainConfig().getConfigurationSection(strings[12]).getKeys(false)) {
            if (uuidStr.contains("")) {
                break;
            }
            uuidList.add(uuidStr);
        }
        for (String uuid : uuidList)
        {
            PlayerData data = plugin.getPlayerDataHandler().getPlayerData(UUID.fromString(uuid));
            if (data == null)
            {
                data = plugin.getPlayerDataHandler().createPlayerData(UUID.fromString(uuid));
            }
            for (String crateN : plugin.getCrateNames()) {
                boolean b = plugin.getMainConfig().getConfigurationSection(strings[4] + uuid).getKeys(false).contains(crateN);
                if (b) {
                    data.putCounter(crateN, plugin.getMainConfig().getInt(strings[4] + uuid + "" + crateN));
                }
            }
        }
    }

    public void rewardPlayer(Player player) {
        giveRewards(player);
    }

    public void refreshHolograms() {
        for (String crateName : plugin.getCrateNames()) {
            Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
            List<Location> list = crate.getCrateLocations();
            if (list == null) continue;
            if (list.isEmpty()) continue;
            for (Location location : list)
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (location.getWorld() != player.getWorld() || !(location.distance(player.getLocation()) < 100)) {
                        List<Hologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                        if (holograms == null) continue;
                        if (holograms.isEmpty()) continue;
                        for (Hologram hologram : holograms) {
                            hologram.hide(player);
                        }
                        crate.removeHologram(player.getUniqueId(), location);
                        continue;
                    }
                    int count = 0;
                    PlayerData data = plugin.getPlayerDataHandler().getPlayerData(player.getUniqueId());
                    if (data != null) {
                        count = data.getCounter(crateName);
                    }
                    List<Hologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                    if (holograms == null || holograms.isEmpty()) {
                        holograms = utils.createHolograms(location.clone().add(0D, 1.75D, 0D), player, crateName, count);
                        Collections.reverse(holograms);
                        crate.putHolograms(player.getUniqueId(), holograms, location);
                        continue;
                    }
                    List<String> lines = crate.getHintLines();
                    List<String> l = new ArrayList<>(lines);
                    for (String line : crate.getHintLines()) {
                        if (line.isEmpty() || line.equals("")) {
                            l.remove(line);
                        }
                    }
                    if (l.size() == holograms.size()) {
                        for (int i = 0; i < holograms.size(); i++) {
                            Hologram holo = holograms.get(i);
                            if (!crate.getHiddenHolograms().contains(holo)) {
                                holo.show(player);
                            }
                            String line = l.get(i);
                            if (line.contains(strings[0]) || line.contains(strings[6])) {
                                String shownText = utils.format(holo.getText());
                                String newText = utils.format(line.replaceAll(strings[6], player.getName()).replaceAll(strings[0], Integer.toString(count)));
                                if (!shownText.equalsIgnoreCase(newText) && !crate.getHiddenHolograms().contains(holo)) {
                                    holo.hide(player);
                                    holo.setText(newText);
                                    holo.show(player);
                                }
                            }
                        }
                    } else {
                        for (Hologram hologram : holograms) {
                            hologram.hide(player);
                        }
                        List<Hologram> newHolograms = utils.createHolograms(location.clone().add(0D, 1.75D, 0D), player, crateName, count);
                        Collections.reverse(newHolograms);
                        crate.putHolograms(player.getUniqueId(), newHolograms, location);
                    }
                }
        }
    }

    public void hideHolograms(Location location, String crateName)
    {
        Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
        if (!crate.getCrateLocations().contains(location))
            return;
        for (Player player : Bukkit.getOnlinePlayers())
        {
            for (Hologram hologram : crate.getHolograms(player.getUniqueId(), location))
            {
                crate.addHiddenHologram(hologram);
                hologram.hide(player);
            }
        }
    }

    public void showHolograms(Location location, String crateName)
    {
        Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
        if (crate.getHiddenHolograms() != null)
        {
            if (!crate.getHiddenHolograms().isEmpty())
            {
                if (crate.getCrateLocations() != null && crate.getCrateLocations().contains(location))
                {
                    for (Player player : Bukkit.getOnlinePlayers())
                    {
                        List<Hologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                        for (Hologram hologram : holograms)
                        {
                            boolean remove = crate.getHiddenHolograms().remove(hologram);
                            if (remove)
                            {
                                hologram.show(player);
                                refreshHolograms();
                            }
                        }
                    }
                }
            }
        }
    }

    public void refreshAllLocations()
    {
        List<String> crateNames = plugin.getCrateNames();
        for (String crateName : crateNames)
        {
            Crate crate = RevoltCrates.getCrateHandler().getCrate(crateName);
            List<Location> locations = crate.getCrateLocations();
            if (locations == null)
                continue;
            if (locations.isEmpty())
                continue;
            for (Location location : locations)
            {
                for (Player player : Bukkit.getOnlinePlayers())
                {
                    if (location.getWorld() != player.getWorld())
                        continue;
                    if (!(location.distance(player.getLocation()) < 100))
                        continue;
                    List<Hologram> holograms = crate.getHolograms(player.getUniqueId(), location);
                    if (holograms == null)
                        continue;
                    for (Hologram hologram : holograms)
                    {
                        hologram.hide(player);
                    }
                }
            }

        }
    }

    public void giveRewards(Player player) {
        PlayerData data = plugin.getPlayerDataHandler().getPlayerData(player.getUniqueId());
        if (data == null)
            data = plugin.getPlayerDataHandler().createPlayerData(player.getUniqueId());
        data.clearUsedLocations();
        List<ArmorStand> armorStands;
        if ((armorStands = data.getHologramStands()) != null && !armorStands.isEmpty())
        {
            armorStands = data.getHologramStands();
            for (ArmorStand stand : armorStands)
            {
                stand.remove();
            }
            data.clearHologramStands();
        }
        data.getSpawnLocations().clear();
        data.removeMainStand();
        armorStands = data.getSecondaryStands();
        for (ArmorStand stand : armorStands)
        {
            stand.remove();
        }
        data.clearSecondaryStands();
        if ((armorStands = data.getFloatingStands()) != null && !armorStands.isEmpty())
        {
            armorStands = data.getFloatingStands();
            for (ArmorStand stand : armorStands)
            {
                stand.remove();
            }
        }
        Crate crate = RevoltCrates.getCrateHandler().getCrate(data.getLabel());
        if (data.getCount() == 0)
        {
            if (data.isVisible())
                player.getInventory().addItem(crate.getKeyItem());
            else
                data.putCounter(crate.getName(), data.getCounter(crate.getName()) + 1);
            utils.sendMessage(player, utils.getMessage(strings[17]));
        }
        else
        {
            List<String> messages = data.getMessages();
            List<String> tags = data.getTags();
            for (int i = 0; i < crate.getRewardPage() - data.getCount(); i++)
            {
                pickReward(player, crate, data);
            }
            for (ItemStack reward : data.getItems())
            {
                NBTItem nbtItem = new NBTItem(reward);
                nbtItem.removeKey(strings[11]);
                nbtItem.removeKey(strings[7]);
                if (player.getInventory().firstEmpty() != -1)
                    player.getInventory().addItem(nbtItem.getItem());
                else
                    player.getWorld().dropItem(player.getLocation(), nbtItem.getItem());
            }
            data.setItems(new ArrayList<>());
            for (String message : messages)
            {
                try
                {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), message.replaceAll(strings[1], player.getName()).replaceAll(strings[6], player.getName()));
                } catch (Exception ex)
                {
                    System.out.println(strings[2] + message + strings[13]);
                    System.out.println(ex);
                }
            }
            for (String tag : tags)
            {
                utils.sendMessage(player, tag);
            }
            utils.sendMessage(player, utils.getMessage(strings[18]));
        }
        data.setCount(0);
        data.setLabel("");
        data.clearMessages();
        data.getTags().clear();
    }

    /**
     * One random reward of the crate for the player: its item is kept when the crate gives it as an item, and
     * its commands and loot lines are gathered, for giveRewards to hand out. Null when it fails.
     */
    public ItemStack pickReward(Player player, Crate crate, PlayerData data)
    {
        try
        {
            ItemStack item = crate.getItemsForPlayer(player).get(ThreadLocalRandom.current().nextInt(0, crate.getItemsForPlayer(player).size()));
            if (crate.getNoPermissionItems().contains(item))
                data.getItems().add(item);
            for (String string : crate.getNameLinesFor(item.getItemMeta().getLore().get(0)))
            {
                data.addMessage(string);
            }
            for (String string : crate.getLootLinesFor(item.getItemMeta().getLore().get(0)))
            {
                data.getTags().add(string);
            }
            return item;
        } catch (Exception ex)
        {
            System.out.println(ex);
            return null;
        }
    }

    private static final String[] strings;

    // decodes the string table in chunks, each chunk prefixed by its length
    static {
        String[] decoded = new String[21];
        int index = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0017';
        int pos = -1;
        outer:
        while (true) {
            int key = 73;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 124;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 105;
                    break;
                case 1:
                    salt = 53;
                    break;
                case 2:
                    salt = 32;
                    break;
                case 3:
                    salt = 21;
                    break;
                case 4:
                    salt = 63;
                    break;
                case 5:
                    salt = 70;
                    break;
                default:
                    salt = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }
}
