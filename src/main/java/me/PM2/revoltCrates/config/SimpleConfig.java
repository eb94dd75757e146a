package me.PM2.revoltCrates.config;

import java.io.File;
import java.io.IOException;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plug-in's data folder, read when it is made and written on save().
 */
public class SimpleConfig extends YamlConfiguration {

    private final File file;

    /**
     * A file of the plug-in's own: a missing one starts as the copy packed with the plug-in, if there is
     * one, and is written at once.
     */
    public SimpleConfig(String name) {
        this(name, true, true);
    }

    /**
     * @param copyDefault a missing file starts as the copy packed with the plug-in, if there is one
     * @param createNow   a missing file is written at once, rather than on the first save()
     */
    public SimpleConfig(String name, boolean copyDefault, boolean createNow) {
        RevoltCrates plugin = RevoltCrates.getInstance();
        this.file = new File(plugin.getDataFolder(), name);
        // The packed copy is only written when the file is missing and the plug-in holds a
        // resource of that name, and never over an existing file.
        if (!this.file.exists() && copyDefault && plugin.getClass().getClassLoader().getResource(name) != null) {
            plugin.saveResource(name, false);
        }
        // Read after the copy, so a copied default is what gets loaded.
        reload();
        // Still missing means no packed copy was used; createNow then writes what was loaded.
        if (!this.file.exists() && createNow) {
            save();
        }
    }

    public void save() {
        try {
            save(this.file);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Reads the file again; what was set and not saved is dropped.
     */
    public void reload() {
        try {
            if (this.file.exists()) {
                load(this.file);
            } else {
                // A missing file loads as empty, so every earlier value is dropped.
                loadFromString("");
            }
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }
}
