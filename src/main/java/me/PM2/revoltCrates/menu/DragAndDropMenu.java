/*
 * Shows a 54-slot menu whose first 52 slots take items the player drops in, with a quit head in
 * the last slot and a save head in the one before it. Clicking quit hands every dropped item back
 * and returns to the parent menu. Clicking save turns each dropped item into a stored reward under
 * a unique name, then returns to the parent menu. All titles, material names, head profiles and
 * text come by index from a label table filled once when the class loads. refresh must run before
 * onSlotClick, since clicks are matched against the size of the inventory it opens.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DragAndDropMenu extends MenuBuilder {
    /**
     * Eleven entries, read by fixed index throughout the menu.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[11];
        int count = 0;

        // Each block holds encrypted chunks, every chunk after the first prefixed by its length
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed. After each chunk, the next character of the packed
        // string gives the next chunk's length, and reading resumes just past it. A length
        // character of 3 at position 5, for example, means the chunk covers positions 6 to 8.
        char chunkLength = '\u0017';
        int position = 0;
        while (true) {
            decoded[count++] = decrypt(67, unmask(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position++);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = '\u00b0';
        position = 0;
        while (true) {
            decoded[count++] = decrypt(117, unmask(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position++);
        }

        // Both blocks fill one array in sequence, so the order of the chunks sets each label's
        // index.
        labels = decoded;
    }

    public DragAndDropMenu(RevoltCrates plugin, Player p, MenuBuilder previousMenu, Utils utils) {
        // The menu title is label 3.
        super(plugin, p, previousMenu, labels[3], utils);
    }

    @Override
    public void refresh() {
        GUICreator builder = this.createGui(54);
        ItemStack quitPanel = null;
        ItemStack savePanel = null;
        // Both branches build the same two heads with the same names, lore and profiles. Legacy
        // servers take the material from label 1 with data value 3, and newer servers take it from
        // label 8.
        if (this.utils.isLegacy()) {
            quitPanel = new ItemBuilder(Material.valueOf(labels[1]), 1, (byte) 3).setName(labels[4]).setLore(new String[]{labels[2]}).addLore("").addLore(labels[6]).build();
            new SkullProfile(labels[9]).applyProfile(quitPanel);
            savePanel = new ItemBuilder(Material.valueOf(labels[1]), 1, (byte) 3).setLore(new String[]{labels[0]}).addLore(labels[10]).setName(labels[5]).build();
            new SkullProfile(labels[7]).applyProfile(savePanel);
            // With 54 slots, the quit head sits at 53 and the save head at 52, matching size-1 and
            // size-2 in onSlotClick.
            builder.setItem(53, quitPanel);
            builder.setItem(52, savePanel);
        } else {
            quitPanel = new ItemBuilder(Material.valueOf(labels[8])).setName(labels[4]).setLore(new String[]{labels[2]}).addLore("").addLore(labels[6]).build();
            new SkullProfile(labels[9]).applyProfile(quitPanel);
            savePanel = new ItemBuilder(Material.valueOf(labels[8])).setLore(new String[]{labels[0]}).addLore(labels[10]).setName(labels[5]).build();
            new SkullProfile(labels[7]).applyProfile(savePanel);
            builder.setItem(53, quitPanel);
            builder.setItem(52, savePanel);
        }

        builder.open();
        this.attachToData();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == this.getGui().getInventory().getSize() - 1) {
            // Hand every dropped item back to the player
            for (int i = 0; i < this.getGui().getInventory().getSize() - 2; ++i) {
                ItemStack toHand = this.getGui().getInventory().getItem(i);
                if (toHand != null && !toHand.getType().equals(Material.AIR)) {
                    this.utils.giveItem(this.getPlayer(), toHand);
                }
            }

            this.refreshParent();
        } else if (slot == this.getGui().getInventory().getSize() - 2) {
            for (int i = 0; i < this.getGui().getInventory().getSize() - 2; ++i) {
                ItemStack item = this.getGui().getInventory().getItem(i);
                if (item != null && !item.getType().equals(Material.AIR)) {
                    // The name is registered in CRewards.rewardNames before the reward is built. A
                    // later item in the same loop therefore sees it as taken.
                    String itemName = this.createRewardName(item);
                    CRewards.rewardNames.add(itemName);
                    Reward reward = new Reward(this.getPlugin(), itemName, this.utils);
                    // Every saved reward starts with order 10, no commands, no extra lore, and is
                    // enabled and visible.
                    reward.setOrder(10);
                    reward.setCommands(new ArrayList<String>());
                    reward.setLore(new ArrayList<String>());
                    reward.setEnabled(true);
                    reward.setVisible(true);
                    reward.getSaveableItem().setItem(item);
                    ItemBuilder b = new ItemBuilder(item);
                    List lore = b.getLore();
                    // Only an item whose lore list exists but is empty is hidden. A null lore
                    // keeps the reward visible.
                    if (lore != null && lore.isEmpty()) {
                        reward.setVisible(false);
                    }
                    reward.setItemBuilder(b);
                    reward.setName(itemName);
                    reward.save();
                }

                this.utils.giveItem(this.getPlayer(), item);
            }

            this.refreshParent();
        }
    }

    @Override
    public boolean matchesTitle(String invTitle, String title) {
        // Always returns false, whatever titles are passed.
        return false;
    }

    public String createRewardName(ItemStack is) {
        String displayName;
        if (is.hasItemMeta() && is.getItemMeta().hasDisplayName()) {
            displayName = is.getItemMeta().getDisplayName();
        } else {
            // Without a display name, the lower-cased material name is used instead.
            displayName = is.getType().name().toLowerCase();
        }
        String baseName = this.utils.cleanName(displayName).replaceAll(" ", "");

        // Append an increasing number until the name is not taken yet
        for (int i = 0; ; ++i) {
            String candidate = baseName + (i == 0 ? "" : String.valueOf(i));
            if (!CRewards.rewardExists(this.getPlugin(), candidate)) {
                return candidate;
            }
        }
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        // Only a chunk shorter than two characters has its first character XORed with a fixed
        // value. Longer chunks pass through unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decrypt(int key, char[] data) {
        for (int i = 0; i < data.length; i++) {
            int keyPortion;
            // Each character is XORed with the key combined with one of seven fixed values, picked
            // by position modulo 7. Position 7 therefore reuses the value used at position 0.
            switch (i % 7) {
                case 0:
                    keyPortion = 58;
                    break;
                case 1:
                    keyPortion = 91;
                    break;
                case 2:
                    keyPortion = 4;
                    break;
                case 3:
                    keyPortion = 82;
                    break;
                case 4:
                    keyPortion = 46;
                    break;
                case 5:
                    keyPortion = 33;
                    break;
                default:
                    keyPortion = 74;
                    break;
            }
            data[i] = (char) (data[i] ^ (key ^ keyPortion));
        }

        // The decoded text is interned, so equal labels share one String instance.
        return new String(data).intern();
    }
}
