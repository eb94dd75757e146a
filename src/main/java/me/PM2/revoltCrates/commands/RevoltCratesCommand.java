package me.PM2.revoltCrates.commands;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.menu.MainMenu;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens the main menu for a player whom the tab completer serves too. Any other sender is answered by the
 * server with the command's usage.
 */
public class RevoltCratesCommand implements CommandExecutor {

    private static int[] flags;
    private final RevoltCrates plugin;
    private final Utils utils;

    public RevoltCratesCommand(RevoltCrates plugin, Utils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player) sender;
        // Ops pass without the permission. Anyone else lacking it gets the usage too, not a
        // message of its own.
        if (!player.isOp() && !player.hasPermission(ConstructTabComplete.permission)) {
            return false;
        }
        // The main menu is opened with no parent, so it is the first of the chain.
        new MainMenu(this.plugin, player, null, this.utils).refresh();
        return true;
    }

    /**
     * The prefix that the command is also known under: the plug-in's name.
     */
    public String getLabel() {
        return this.plugin.getName();
    }

    public static void setFlags(int[] flags) {
        RevoltCratesCommand.flags = flags;
    }
}
