package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MainMenu extends MenuBuilder implements Listener {
    private static final String menuText[];

    public MainMenu(RevoltCrates plugin, Player p, MenuBuilder lastMenu, Utils utils) {
        super(plugin, p, lastMenu, menuText[4], utils);
    }

    @Override
    public boolean matchesTitle(String title, String loreTitle) {
        return false;
    }

    @Override
    public void onSlotClick(int slot) {
        String token = MenuBuilder.getToken();
        // While a token is set, each case falls through into the next one
        switch (slot) {
            default:
                if (token == null) {
                    return;
                }
            case 9:
                reloadPlugin();
                if (token == null) {
                    return;
                }
            case 11:
                if (token == null) {
                    return;
                }
            case 13:
                new MenuRewards(getPlugin(), getPlayer(), this, 1, utils).refresh();
                if (token == null) {
                    return;
                }
            case 27:
                getPlayer().closeInventory();
                return;
        }
    }

    @Override
    public void refresh() {
        String token;
        GUICreator creator = createGui(36);
        token = MenuBuilder.getToken();
        ItemStack addonsItem = null;
        boolean useDefaultHeads;
        if (utils.isLegacy()) {
            ItemStack reloadItem = new ItemBuilder(Material.valueOf(menuText[31]), 1, (byte) 3).setLore(new String[]{menuText[20]}).addLore(menuText[10]).setName(menuText[21]).build();
            new SkullProfile(menuText[2]).applyProfile(reloadItem);
            ItemStack changelogItem = new ItemBuilder(Material.valueOf(menuText[31]), 1, (byte) 3).setName(menuText[30]).setLore(new String[]{menuText[18]}).addLore(menuText[1]).build();
            new SkullProfile(menuText[28]).applyProfile(changelogItem);
            addonsItem = new ItemBuilder(Material.valueOf(menuText[31]), 1, (byte) 3).setName(menuText[9]).setLore(new String[]{menuText[8]}).addLore("").addLore(menuText[5]).build();
            new SkullProfile(menuText[29]).applyProfile(addonsItem);
            creator.setItem(0, reloadItem);
            creator.setItem(9, changelogItem);
            useDefaultHeads = false;
        } else {
            useDefaultHeads = true;
        }
        // Keeps switching between both head sets for as long as a token is set
        while (true) {
            if (useDefaultHeads) {
                ItemStack reloadItem = new ItemBuilder(Material.valueOf(menuText[22])).setLore(new String[]{menuText[20]}).addLore(menuText[10]).setName(menuText[21]).build();
                new SkullProfile(menuText[3]).applyProfile(reloadItem);
                ItemStack changelogItem = new ItemBuilder(Material.valueOf(menuText[22])).setName(menuText[30]).setLore(new String[]{menuText[18]}).addLore(menuText[1]).build();
                new SkullProfile(menuText[13]).applyProfile(changelogItem);
                addonsItem = new ItemBuilder(Material.valueOf(menuText[22])).setName(menuText[9]).setLore(new String[]{menuText[8]}).addLore("").addLore(menuText[5]).build();
                new SkullProfile(menuText[14]).applyProfile(addonsItem);
                creator.setItem(0, reloadItem);
                creator.setItem(9, changelogItem);
                if (token != null) {
                    useDefaultHeads = false;
                    continue;
                }
            } else if (token != null) {
                creator.setItem(27, addonsItem);
                useDefaultHeads = true;
                continue;
            }
            creator.setItem(27, addonsItem);
            break;
        }
        ItemBuilder paperBuilder = new ItemBuilder(Material.PAPER, 1);
        paperBuilder.setName(menuText[27]);
        paperBuilder.setLore(new String[]{""}).addLore(menuText[12]).addLore("").addLore(menuText[11]);
        creator.setItem(11, paperBuilder.build());
        paperBuilder.setName(menuText[16]);
        paperBuilder.setLore(new String[]{""}).addLore(menuText[17]).addLore("").addLore(menuText[19]);
        creator.setItem(12, paperBuilder.build());
        paperBuilder.setName(menuText[24]);
        paperBuilder.setLore(new String[]{""}).addLore(menuText[25]).addLore("").addLore(menuText[15] + plugin.getRewardMap().keySet().size());
        creator.setItem(13, paperBuilder.build());
        paperBuilder.setName(menuText[32]);
        paperBuilder.setLore(new String[]{""}).addLore(menuText[26]).addLore("").addLore(menuText[23]);
        creator.setItem(14, paperBuilder.build());
        ItemStack rewardItem = new ItemBuilder(Material.CHEST, 1).setName(menuText[7]).setLore(new String[]{""}).addLore(menuText[6]).addLore("").build();
        creator.setItem(16, rewardItem);
        creator.open();
        attachToData();
        if (NBTCompound.e())
            MenuBuilder.setToken(menuText[0]);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // Decodes the menu texts from length-prefixed blocks
    static {
        String[] strings = new String[33];
        int stringIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char blockLength = '\u0005';
        int pos = -1;
        decode:
        while (true) {
            int key = 2;
            pos++;
            String block = encoded.substring(pos, pos + blockLength);
            int phase = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(block));
                switch (phase) {
                    case 0:
                        strings[stringIndex++] = decoded;
                        if ((pos += blockLength) < encodedLength) {
                            blockLength = encoded.charAt(pos);
                            break;
                        }
                        break decode;
                    default:
                        strings[stringIndex++] = decoded;
                        if ((pos += blockLength) < encodedLength) {
                            blockLength = encoded.charAt(pos);
                            continue decode;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        blockLength = '\n';
                        pos = -1;
                        break;
                }
                key = 126;
                pos++;
                block = encoded.substring(pos, pos + blockLength);
                phase = 0;
            }
        }
        menuText = strings;
    }
}
