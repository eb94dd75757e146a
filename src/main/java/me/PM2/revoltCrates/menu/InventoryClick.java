/*
 * Routes inventory clicks in the plugin's own menus to the clicking player's current menu and
 * blocks item movement in those windows. The constructor builds the list of window titles it
 * recognises: two fixed titles, 31 numbered page titles, all formatted through utils, then the
 * reward title of each crate present at that moment. onMenuClick finds or creates the clicker's
 * PlayerData and, when it is active, hands the slot to that data's menu. onCrateItemClick
 * separately cancels clicks in any inventory whose first item carries a particular NBT tag value.
 * All the text it compares against comes from a string table built once at class load.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClick implements Listener {

    RevoltCrates plugin;
    Utils utils;

    /**
     * Matched against the view title with exact equality, so every entry must already be in the
     * formatted form the window shows.
     */
    List<String> titles = new ArrayList<>();
    private static final String[] strings;

    static {
        // Unpacks two encoded blocks of length-prefixed entries into the string table
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 17;
        int pos = -1;
        int key = 23;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));
            // Moves past the chunk just read. If data remains, the character there gives the next
            // chunk's length, and the pre-increment at the top of the loop skips that length
            // character.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (key == 19) {
                break;
            }
            // Switches to the second block with its own first length and key. The key check above
            // ends the loop once this block is used up.
            packed = "";
            packedLength = packed.length();
            chunkLength = 14;
            pos = -1;
            key = 19;
        }
        strings = decoded;
    }

    public InventoryClick(RevoltCrates cratesPlugin, Utils utils) {
        this.plugin = cratesPlugin;
        this.utils = utils;
        this.titles.add(strings[3]);
        this.titles.add(strings[4]);

        // i runs from 0 to 30, giving 31 page titles.
        for (int i = 0; i < 31; ++i) {
            this.titles.add(strings[1] + i);
        }

        // Replaces the list with its formatted copy, so the crate titles added below are formatted
        // one by one instead.
        this.titles = utils.format(this.titles);
        Iterator<?> iterator = RevoltCrates.getCrateHandler().getCrates().iterator();

        while (iterator.hasNext()) {
            Crate crate = (Crate) iterator.next();
            this.titles.add(utils.format(crate.getRewardTitle()));
        }
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        Player whoClicked = (Player) event.getWhoClicked();
        PlayerData data = this.plugin.getPlayerDataHandler().getPlayerData(whoClicked.getUniqueId());
        // Creates the record on first contact so the checks below never see a null PlayerData.
        if (data == null) {
            data = this.plugin.getPlayerDataHandler().createPlayerData(whoClicked.getUniqueId());
        }

        // Only clicks in the top inventory are dispatched, so clicks in the player's own inventory
        // fall through to the check at the end of this method. One recognised title is excluded
        // here and is compared in its formatted form.
        if (data.isActive()
                && event.getClickedInventory() != null
                && event.getView().getTopInventory() != null
                && event.getClickedInventory().equals(event.getView().getTopInventory())
                && this.titles.contains(event.getView().getTitle())
                && !event.getView().getTitle().equalsIgnoreCase(this.utils.format(strings[0]))) {
            MenuBuilder menu = data.getMenu();
            // drag-and-drop menus only handle their two navigation slots
            if (menu instanceof DragAndDropMenu && event.getSlot() != 52 && event.getSlot() != 53) {
                return;
            }

            // Cancelled before dispatch, so the item stays put even if onSlotClick throws.
            event.setCancelled(true);

            // The exception is printed and swallowed, so a failing menu does not stop the event
            // from completing.
            try {
                menu = data.getMenu();
                menu.onSlotClick(event.getSlot());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Clicks in a recognised window that were not dispatched above are still cancelled, except
        // under a drag-and-drop menu, whose items stay movable.
        if (this.titles.contains(event.getView().getTitle()) && !(data.getMenu() instanceof DragAndDropMenu)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onCrateItemClick(InventoryClickEvent event) {
        if (event.getInventory() == null) {
            return;
        }

        // An empty or air first slot is rejected before it can be wrapped in an NBTItem.
        if (event.getInventory().getItem(0) == null) {
            return;
        }

        if (event.getInventory().getItem(0).getType() == Material.AIR) {
            return;
        }

        NBTItem nbtItem = new NBTItem(event.getInventory().getItem(0));
        if (!nbtItem.hasKey(strings[5])) {
            return;
        }

        // The tag value is compared ignoring case.
        if (nbtItem.getString(strings[5]).equalsIgnoreCase(strings[2])) {
            event.setCancelled(true);
        }
    }

    /**
     * The title of a page of the rewards menu, one of the titles that this listener handles.
     */
    static String pageTitle(int page) {
        // Built like the constructor's page entries before formatting.
        return strings[1] + page;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Only strings shorter than two characters get this extra XOR with 0x14 before decoding.
        if (chars.length < 2) {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles with the position mod 7. For
     * example, position 8 gives 8 % 7 = 1 and mask 96, so with key 23 the character is XORed with
     * 23 ^ 96 = 119. The result is interned, so equal entries share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 24;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
