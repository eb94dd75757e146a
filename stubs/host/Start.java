// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Does the host's part: reads plugin.yml, loads its main class, enables the plug-in, then hands its listeners
 * one right click on a block and runs the command that it registered. Exits with 1 when enabling fails.
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Start.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        String main = (String) description.get("main");
        System.out.println("plugin.yml: " + name + ", main class " + main);

        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        World world = server.createWorld(new WorldCreator("world"));
        // Bukkit gives each plug-in a data folder named after it inside the server's plugins
        // folder; here it lies under target.
        File dataFolder = new File("target/plugin-data/" + name);
        dataFolder.mkdirs();

        JavaPlugin plugin;
        try {
            // Bukkit loads the main class from the plug-in's jar through a class loader of its
            // own; here it comes from the host's class path.
            plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        } catch (Throwable ex) {
            System.out.println("Loading " + main + " failed: " + ex + (ex.getCause() == null ? "" : " caused by " + ex.getCause()));
            System.out.println("Its string table is hidden (blank here), so the class cannot be loaded.");
            System.exit(1);
            return;
        }
        plugin.init(server, server, dataFolder, name);
        boolean enabled = true;
        System.out.println("Enabling " + name + " with data folder " + dataFolder);
        try {
            plugin.onEnable();
            System.out.println("  enabled");
        } catch (Throwable ex) {
            enabled = false;
            System.out.println("  enabling threw " + ex);
        }

        Player player = server.join("Steve");
        Block block = world.getBlockAt(new Location(world, 0, 64, 2));
        block.setType(Material.CHEST);
        System.out.println(player.getName() + " right-clicks the " + block.getType() + " at " + block.getLocation());
        PlayerInteractEvent click = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
        server.callEvent(click);
        System.out.println("  cancelled: " + click.isCancelled());

        if (server.getCommands().isEmpty()) {
            System.out.println("The plug-in registered no command");
        }
        for (Command command : server.getCommands()) {
            System.out.println(player.getName() + " runs /" + command.getName());
            try {
                System.out.println("  handled: " + command.execute(player, command.getName(), new String[0]));
            } catch (Throwable ex) {
                System.out.println("  the command threw " + ex);
            }
        }
        server.runTicks(40);
        System.exit(enabled ? 0 : 1);
    }
}
