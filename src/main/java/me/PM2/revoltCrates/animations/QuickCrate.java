package me.PM2.revoltCrates.animations;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class QuickCrate extends BukkitRunnable {
    final RepeatingTaskHelper taskHelper;
    private final Player player;
    private final ArmorStand primaryStand;
    private final ArmorStand secondaryStand;
    private final Location origin;
    private final String crateId;
    private final String crateType;
    private final Location secondPoint;
    private final Location firstPoint;
    private final Location thirdPoint;
    private final Location fourthPoint;
    private final ItemStack crateItem;
    private final Utils utils;
    private static final String[] STRINGS;

    static {
        // Packed, encrypted string table: each entry is preceded by its length
        String[] strings = new String[3];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            strings[index++] = decrypt(1, decodeChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        STRINGS = strings;
    }

    public QuickCrate(RepeatingTaskHelper taskHelper, ArmorStand primaryStand, ArmorStand secondaryStand, Location origin,
                      String crateId, String crateType, ItemStack crateItem, Player player, Utils utils, Material crateTopType) {
        this.taskHelper = taskHelper;
        this.primaryStand = primaryStand;
        this.secondaryStand = secondaryStand;
        this.origin = origin;
        this.crateId = crateId;
        this.crateType = crateType;
        this.crateItem = crateItem.clone();
        this.player = player;
        this.utils = utils;
        Location cloneSpawn1 = origin.clone();
        Location cloneSpawn2 = origin.clone();
        Location cloneSpawn3 = origin.clone();
        Location cloneSpawn4 = origin.clone();
        if (crateType.equalsIgnoreCase(STRINGS[0]) || crateType.equalsIgnoreCase(STRINGS[2])) {
            cloneSpawn1.add(1.482, 0.75, 0.887);
            cloneSpawn1.setYaw(90.0F);
            cloneSpawn2.add(-0.482, 0.75, 0.144);
            cloneSpawn2.setYaw(270.0F);
            cloneSpawn3.add(0.875, 0.25, 0.887);
            cloneSpawn3.setYaw(90.0F);
            cloneSpawn4.add(0.125, 0.25, 0.144);
            cloneSpawn4.setYaw(270.0F);
            Material headType = utils.isLegacy() ? Material.valueOf(STRINGS[1]) : Material.PLAYER_HEAD;
            // The lower stands are moved when the crate top is a head
            if (crateTopType == headType) {
                cloneSpawn4.add(0.175, -0.3, 0.0);
                cloneSpawn3.add(-0.175, -0.3, 0.0);
            }
        } else {
            cloneSpawn1.add(0.875, 0.75, -0.426);
            cloneSpawn2.add(0.125, 0.75, 1.457);
            cloneSpawn2.setYaw(180.0F);
            cloneSpawn3.add(0.875, 0.25, 0.165);
            cloneSpawn4.add(0.125, 0.25, 0.85);
            cloneSpawn4.setYaw(180.0F);
            Material headType = utils.isLegacy() ? Material.valueOf(STRINGS[1]) : Material.PLAYER_HEAD;
            // The lower stands are moved when the crate top is a head
            if (crateTopType == headType) {
                cloneSpawn4.add(0.0, -0.3, -0.125);
                cloneSpawn3.add(0.0, -0.3, 0.125);
            }
        }
        this.firstPoint = cloneSpawn2;
        this.secondPoint = cloneSpawn1;
        this.fourthPoint = cloneSpawn4;
        this.thirdPoint = cloneSpawn3;
    }

    @Override
    public void run() {
        if(this.taskHelper.getCount() == 14) {
            // Last step: hand out the rewards after a short delay
            (new BukkitRunnable() {
                private static final String[] TASK_STRINGS;

                static {
                    // Two packed blocks of encrypted strings, decoded with different keys
                    String[] strings = new String[6];
                    int index = 0;
                    String[] packedBlocks = {"", ""};
                    int[] keys = {13, 91};
                    for (int block = 0; block < 2; block++) {
                        String packed = packedBlocks[block];
                        int length = packed.length();
                        char chunk = '\u000f';
                        int pos = -1;
                        while (true) {
                            pos++;
                            strings[index++] = decryptTask(keys[block], decodeTaskChars(packed.substring(pos, pos + chunk)));
                            if ((pos += chunk) >= length) {
                                break;
                            }
                            chunk = packed.charAt(pos);
                        }
                    }
                    TASK_STRINGS = strings;
                }

                @Override
                public void run() {
                    Crate crateHandler = RevoltCrates.getCrateHandler().getCrate(QuickCrate.this.crateId);
                    NBTItem crateItem = new NBTItem(QuickCrate.this.crateItem);
                    String crateKey = crateItem.getString(TASK_STRINGS[2]);
                    if (crateHandler.getNoPermissionItems().contains(QuickCrate.this.crateItem)) {
                        crateItem.removeKey(TASK_STRINGS[2]);
                        crateItem.removeKey(TASK_STRINGS[4]);
                        if (QuickCrate.this.player.getInventory().firstEmpty() != -1) {
                            QuickCrate.this.player.getInventory().addItem(new ItemStack[]{crateItem.getItem()});
                        } else {
                            QuickCrate.this.player.getWorld().dropItem(QuickCrate.this.player.getLocation(), crateItem.getItem());
                        }
                    }
                    for (String str : crateHandler.getNameLinesFor(crateKey)) {
                        try {
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), str.replaceAll(TASK_STRINGS[0], QuickCrate.this.player.getName()).replaceAll(TASK_STRINGS[5], QuickCrate.this.player.getName()));
                        } catch (Exception e) {
                            System.out.println(TASK_STRINGS[1] + str + TASK_STRINGS[3]);
                            System.out.println(e);
                        }
                    }
                    for (String str : crateHandler.getLootLinesFor(crateKey))
                        QuickCrate.this.utils.sendMessage(QuickCrate.this.player, str);
                    QuickCrate.this.secondaryStand.remove();
                    QuickCrate.this.primaryStand.remove();
                }

                // Single-character strings carry an extra mask on their only character
                private static char[] decodeTaskChars(String s) {
                    char[] chars = s.toCharArray();
                    if (chars.length < 2) {
                        chars[0] ^= 0x1a;
                    }
                    return chars;
                }

                private static String decryptTask(int key, char[] chars) {
                    for (int pos = 0; pos < chars.length; pos++) {
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 88;
                                break;
                            case 1:
                                mask = 76;
                                break;
                            case 2:
                                mask = 95;
                                break;
                            case 3:
                                mask = 28;
                                break;
                            case 4:
                                mask = 105;
                                break;
                            case 5:
                                mask = 31;
                                break;
                            default:
                                mask = 26;
                                break;
                        }
                        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            }).runTaskLater(RevoltCrates.getInstance(), 60L);
            this.taskHelper.cancelTask();
            return;
        }
        Location loc = this.utils.interpolate(this.firstPoint, this.fourthPoint, 13.0D, this.taskHelper.getCount());
        Location loc2 = this.utils.interpolate(this.secondPoint, this.thirdPoint, 13.0D, this.taskHelper.getCount());
        if (this.crateType.equalsIgnoreCase(STRINGS[0]) || this.crateType.equalsIgnoreCase(STRINGS[2])) {
            loc2.setYaw(90.0F);
            loc.setYaw(270.0F);
        } else {
            loc.setYaw(180.0F);
        }
        this.primaryStand.teleport(loc);
        this.secondaryStand.teleport(loc2);
        this.taskHelper.increment();
    }

    public Location getOrigin() {
        return this.origin;
    }

    // Single-character strings carry an extra mask on their only character
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
