// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginLoader loader;
    private File dataFolder;
    private String name;
    private FileConfiguration config;

    /** The host's part: what the server hands a plug-in before enabling it. */
    public final void init(Server server, PluginLoader loader, File dataFolder, String name) {
        this.server = server;
        this.loader = loader;
        this.dataFolder = dataFolder;
        this.name = name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return this.server;
    }

    public PluginLoader getPluginLoader() {
        return this.loader;
    }

    @Override
    public File getDataFolder() {
        return this.dataFolder;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public Logger getLogger() {
        return Logger.getLogger(this.name);
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    /**
     * Only reads config.yml from the data folder; Bukkit also sets the packed config.yml as
     * defaults.
     */
    public void reloadConfig() {
        this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(this.dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a file packed with the plug-in into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(this.dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // An existing file is skipped silently here, whereas Bukkit logs a warning that it
            // already exists.
            if (target.exists() && !replace) {
                return;
            }
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            getLogger().severe("Could not save " + target + ": " + ex);
        }
    }
}
