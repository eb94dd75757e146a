package me.PM2.revoltCrates.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.Hologram;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Lidded;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {

    /**
     * Every point of getLocations lies this many blocks from the centre, on x and z only.
     */
    private static final double KEY_CIRCLE_RADIUS = 2.0D;
    /**
     * Blocks between two stacked lines, both for roulette displays and for holograms.
     */
    private static final double LINE_HEIGHT = 0.25D;
    private static String token = "";
    private final RevoltCrates plugin;
    private final HashMap<String, String> messages = new HashMap<>();

    public Utils(RevoltCrates plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads the messages again: every text of the plug-in's configuration, under its path.
     */
    public void loadSettings() {
        // Cleared first, so a path removed from the file gives null after a reload.
        this.messages.clear();
        // With true, nested sections are walked too, so keys are full paths such as "a.b".
        for (String path : this.plugin.getConfig().getKeys(true)) {
            Object value = this.plugin.getConfig().get(path);
            // Lists, numbers and sections are left out, so getMessage gives null for them.
            if (value instanceof String) {
                this.messages.put(path, (String) value);
            }
        }
    }

    /**
     * Once the crates are loaded, their chunks stay loaded when the configuration asks for it.
     */
    public void finishLoading() {
        if (!keepChunksLoaded()) {
            return;
        }
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            for (Location location : crate.getCrateLocations()) {
                // One ticket per plug-in and chunk: crates sharing a chunk, or a second call, add
                // none.
                location.getChunk().addPluginChunkTicket(this.plugin);
            }
        }
    }

    public boolean keepChunksLoaded() {
        return this.plugin.isLoaded();
    }

    /**
     * Servers before 1.13 have no block data.
     */
    public boolean isLegacy() {
        return !MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1);
    }

    /**
     * Colour codes written with & become the server's colours.
     */
    public String format(String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * A new list in the same order; a null list throws.
     */
    public List<String> format(List<String> lines) {
        List<String> formatted = new ArrayList<>();
        for (String line : lines) {
            formatted.add(format(line));
        }
        return formatted;
    }

    /**
     * Translated before stripping, so &-codes go as well.
     */
    public String cleanName(String text) {
        return ChatColor.stripColor(format(text));
    }

    /**
     * The player's name put in for the placeholder.
     */
    public String formatText(String text, Player player, String placeholder, Crate crate, String extra) {
        // Every occurrence of the placeholder is replaced.
        return text.replace(placeholder, player.getName());
    }

    public String getMessage(String key) {
        return this.messages.get(key);
    }

    /**
     * A message left empty is not sent.
     */
    public void sendMessage(Player player, String message) {
        // Null is skipped too.
        if (message == null || message.isEmpty()) {
            return;
        }
        player.sendMessage(format(message));
    }

    /**
     * The crate's key: the item that its section of the crate file describes.
     */
    public ItemStack createKeyItem(String crateName, SimpleConfig config) {
        // STONE and one remain when the section sets no material.
        SaveableItemBuilder key = new SaveableItemBuilder(DynamicMaterial.STONE, 1);
        key.load(config, crateName);
        return key.getItem();
    }

    /**
     * Into the inventory, or dropped at the player's feet when it is full.
     */
    public void giveItem(Player player, ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        // Only a wholly empty slot counts, so a full inventory drops the item even where it could
        // stack.
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(item);
        } else {
            player.getWorld().dropItem(player.getLocation(), item);
        }
    }

    /**
     * The point step of steps on the line from one location to the other, facing as the first does.
     */
    public Location interpolate(Location from, Location to, double steps, int step) {
        // From (1,2,3) to (14,-11,3) in 13 steps: step 1 gives (2,1,3) and step 13 gives the end.
        // Zero steps give NaN or infinite coordinates.
        double part = step / steps;
        return from.clone().add((to.getX() - from.getX()) * part, (to.getY() - from.getY()) * part, (to.getZ() - from.getZ()) * part);
    }

    /**
     * Points on a level circle around the centre, each facing it; the first lies in the direction that the
     * caller turned the centre to.
     */
    public List<Location> getLocations(Location center, int count, String direction) {
        List<Location> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // 360/count degrees apart, from the centre's yaw: count 4 at yaw 0 gives 0, 90, 180
            // and 270. A count of zero gives an empty list.
            double angle = Math.toRadians(center.getYaw()) + 2 * Math.PI * i / count;
            Location point = center.clone().add(Math.cos(angle) * KEY_CIRCLE_RADIUS, 0, Math.sin(angle) * KEY_CIRCLE_RADIUS);
            // Yaw θ looks along (-sin θ, cos θ), so atan2(cos a, -sin a) faces the centre; a = 0
            // puts the point at +2 x with yaw 90.
            point.setYaw((float) Math.toDegrees(Math.atan2(Math.cos(angle), -Math.sin(angle))));
            points.add(point);
        }
        return points;
    }

    /**
     * The crate's hint lines on name stands above a roulette crate while its holograms are hidden.
     */
    public List<ArmorStand> createRouletteDisplay(Location location, Player player, String crateName, String direction) {
        List<ArmorStand> stands = new ArrayList<>();
        Location place = location.clone();
        for (String line : hintLines(crateName)) {
            ArmorStand stand = new ArmorStandBuilder(place.clone()).makeSmall().disableGravity().hide().setCustomName(true, line).build();
            this.plugin.addArmorStand(stand);
            stands.add(stand);
            // The first line stays on top.
            place.subtract(0, LINE_HEIGHT, 0);
        }
        return stands;
    }

    /**
     * The roulette moves on every tick of its first half, then less and less often toward its end.
     */
    public boolean shouldSkipTick(int duration, int tick) {
        // Duration 100: the slow part starts at tick 50, and the interval grows from 2 there to 2
        // + 4*49/50 = 5 at tick 99, in integer steps.
        int slowPart = duration / 2;
        int slowStart = duration - slowPart;
        if (tick < slowStart) {
            return false;
        }
        // The max keeps durations below 2 from dividing by zero.
        int interval = 2 + 4 * (tick - slowStart) / Math.max(1, slowPart);
        // Moves only on multiples of the interval, counted from tick zero.
        return tick % interval != 0;
    }

    /**
     * One hologram a hint line of the crate, shown to the player, from the last line upward. The count and the
     * player's name go into the lines' placeholders on CrateUtils.refreshHolograms' next pass.
     */
    public List<Hologram> createHolograms(Location location, Player player, String crateName, int count) {
        List<Hologram> holograms = new ArrayList<>();
        List<String> lines = hintLines(crateName);
        Location place = location.clone();
        // Built from the last line upward so the first line ends on top; the list keeps that
        // reversed order.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Hologram hologram = new Hologram(place.clone(), lines.get(i));
            hologram.show(player);
            holograms.add(hologram);
            place.add(0, LINE_HEIGHT, 0);
        }
        return holograms;
    }

    private List<String> hintLines(String crateName) {
        List<String> lines = new ArrayList<>();
        for (String line : RevoltCrates.getCrateHandler().getCrate(crateName).getHintLines()) {
            // Empty lines are dropped and leave no gap.
            if (!line.isEmpty()) {
                lines.add(format(line));
            }
        }
        return lines;
    }

    /**
     * Opens or closes the chest's lid, and the players around hear it.
     */
    public void animateChest(BlockState chest, boolean open, List<Player> viewers, boolean ender) {
        // A state without a lid still plays the sound.
        if (chest instanceof Lidded) {
            if (open) {
                ((Lidded) chest).open();
            } else {
                ((Lidded) chest).close();
            }
        }
        Sound sound = ender ? (open ? Sound.BLOCK_ENDER_CHEST_OPEN : Sound.BLOCK_ENDER_CHEST_CLOSE) : (open ? Sound.BLOCK_CHEST_OPEN : Sound.BLOCK_CHEST_CLOSE);
        for (Player viewer : viewers) {
            viewer.playSound(chest.getLocation(), sound, 1F, 1F);
        }
    }

    public List<Player> getViewers() {
        return new ArrayList<>(Bukkit.getOnlinePlayers());
    }

    public static boolean isInteger(String text, int radix) {
        // A plus sign never passes.
        if (text == null || text.isEmpty() || text.equals("-")) {
            return false;
        }
        // No length check: digits beyond the range of int still give true.
        for (int i = text.startsWith("-") ? 1 : 0; i < text.length(); i++) {
            if (Character.digit(text.charAt(i), radix) < 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInteger(String text) {
        return isInteger(text, 10);
    }

    public static boolean isDouble(String text) {
        try {
            // Also accepts surrounding whitespace, "NaN", "Infinity" and a d or f suffix.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
    }

    /**
     * The text without the quotes or brackets around it.
     */
    public static String unwrap(String text) {
        // Only one matching pair is removed; null throws.
        if (text.length() >= 2) {
            char first = text.charAt(0);
            char last = text.charAt(text.length() - 1);
            if ((first == '"' && last == '"') || (first == '\'' && last == '\'') || (first == '[' && last == ']')) {
                return text.substring(1, text.length() - 1);
            }
        }
        return text;
    }

    public static String getToken() {
        return token;
    }

    public static void report(String message) {
        System.out.println(message);
    }
}
