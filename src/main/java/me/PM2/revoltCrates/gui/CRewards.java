/*
 * Reads every reward listed directly under the data file's reward section into a map by name. It
 * also fills a static list of names that all instances share. rewardExists accepts a name found in
 * either the plug-in's reward map or that list.
 */
package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The rewards that Reward.save keeps in the data file, by name.
 */
public class CRewards {

    /**
     * Static, so any instance's loadRewards clears and refills it for all.
     */
    public static List<String> rewardNames = new ArrayList<>();
    private final HashMap<String, Reward> rewards = new HashMap<>();
    private final RevoltCrates plugin;
    private final Utils utils;

    public CRewards(RevoltCrates plugin, Utils utils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    public void loadRewards() {
        // Both are cleared first, so rewards gone from the file disappear, and a missing section
        // leaves both empty.
        this.rewards.clear();
        rewardNames.clear();
        // the path of a reward with an empty name is that of the section that holds them all
        ConfigurationSection section = this.plugin.getDataConfig().getConfigurationSection(new Reward(this.plugin, "", this.utils).getConfigPath(""));
        if (section == null) {
            return;
        }
        // getKeys(false) gives only the direct children, each taken as one reward's name.
        for (String name : section.getKeys(false)) {
            Reward reward = new Reward(this.plugin, name, this.utils);
            reward.load();
            this.rewards.put(name, reward);
            rewardNames.add(name);
        }
    }

    public HashMap<String, Reward> getRewards() {
        return this.rewards;
    }

    public static boolean rewardExists(RevoltCrates plugin, String name) {
        return plugin.getRewardMap().containsKey(name) || rewardNames.contains(name);
    }
}
