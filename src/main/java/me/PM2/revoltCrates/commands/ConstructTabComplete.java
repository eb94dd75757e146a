/*
 * Tab completer for the construct command that never offers any completions. Console senders
 * always pass the check. Players pass only if they are op or hold a permission string that
 * xorDecrypt builds once, at class load. Senders who pass also trigger a call to NBTCompound.j(),
 * and when it returns false, RevoltCratesCommand.setFlags receives a new four-element array. Both
 * paths return an empty list.
 */
package me.PM2.revoltCrates.commands;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.nbt.backend.NBTCompound;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ConstructTabComplete implements TabCompleter
{
    RevoltCrates plugin;
    static final String permission = xorDecrypt(45, toXorChars(""));

    public ConstructTabComplete(final RevoltCrates plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) {
        boolean isAuthorized = true;
        if (sender instanceof Player) {
            // Ops pass without the permission check.
            isAuthorized = (((Player)sender).isOp() || ((Player)sender).hasPermission(ConstructTabComplete.permission));
        }
        if (!isAuthorized) {
            return new ArrayList();
        }
        // Nothing is ever added, so authorized senders also get an empty list.
        final ArrayList<String> toShow = new ArrayList<String>();
        if (!NBTCompound.j()) {
            RevoltCratesCommand.setFlags(new int[4]);
        }
        return toShow;
    }

    private static char[] toXorChars(final String text) {
        final char[] chars = text.toCharArray();
        // Strings of two or more characters come back unchanged as a char array.
        if (chars.length < 2) {
            chars[0] ^= 4;
        }
        return chars;
    }

    // each char is xored with the key and a mask that cycles every 7 positions
    private static String xorDecrypt(final int key, final char[] chars) {
        for (int j = 0; j < chars.length; ++j) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 50;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 4;
                    break;
            }
            // The passed array is changed in place, and the result is interned.
            chars[j] ^= (char)(key ^ mask);
        }
        return new String(chars).intern();
    }

}
