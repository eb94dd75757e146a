// Stand-in for a Bukkit server (the host program), not a rebuild of one: just enough to load, enable and drive the plug-in here.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.Server;

public class StandInServer implements Server, PluginManager, BukkitScheduler, PluginLoader {
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandMap commandMap = new CommandMap() {
        @Override
        public boolean register(String fallbackPrefix, Command command) {
            StandInServer.this.commands.put(fallbackPrefix.toLowerCase() + ":" + command.getName(), command);
            return StandInServer.this.commands.putIfAbsent(command.getName(), command) == null;
        }

        @Override
        public Command getCommand(String name) {
            return StandInServer.this.commands.get(name);
        }
    };
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("  [console] " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private long currentTick;
    private int nextTaskId = 1;

    public Player join(String name) {
        StandInPlayer player = new StandInPlayer(name, this.worlds.get(0));
        this.players.add(player);
        return player;
    }

    public Collection<Command> getCommands() {
        return new LinkedHashSet<>(this.commands.values());
    }

    /** Hands the event to every registered listener method that takes it, printing what each threw. */
    public void callEvent(Event event) {
        for (Listener listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public methods are found and priority is ignored, so listeners run in
                // registration order; Bukkit also collects declared non-public handlers and calls
                // them by priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                        System.out.println("  " + listener.getClass().getSimpleName() + "." + method.getName() + " handled it");
                    } catch (InvocationTargetException | IllegalAccessException ex) {
                        Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                        System.out.println("  " + listener.getClass().getSimpleName() + "." + method.getName() + " threw " + cause);
                    }
                }
            }
        }
    }

    /** Runs the scheduled tasks for the given number of ticks; asynchronous ones run on the same thread here. */
    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.currentTick++;
            for (Task task : new ArrayList<>(this.tasks)) {
                if (!task.cancelled && task.nextRun <= this.currentTick) {
                    if (task.period > 0) {
                        task.nextRun += task.period;
                    } else {
                        task.cancelled = true;
                    }
                    task.runnable.run();
                }
            }
            this.tasks.removeIf(task -> task.cancelled);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public List<World> getWorlds() {
        return this.worlds;
    }

    @Override
    public World getWorld(String name) {
        return this.worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public World createWorld(WorldCreator creator) {
        World world = new StandInWorld(creator.name());
        this.worlds.add(world);
        return world;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return this.players;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // The first word is looked up exactly as typed, unlike Bukkit's command map, which
        // lowercases the label before the lookup.
        Command command = this.commandMap.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        this.listeners.add(listener);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Only prints here; Bukkit's disablePlugin also runs the plugin's onDisable and drops its
        // listeners and tasks.
        System.out.println("  the server disables " + plugin.getName());
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period).getTaskId();
    }

    @Override
    public void cancelTask(int taskId) {
        this.tasks.stream().filter(task -> task.id == taskId).forEach(Task::cancel);
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(this.nextTaskId++, runnable, this.currentTick + Math.max(1, delay), period);
        this.tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(int id, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return this.id;
        }

        @Override
        public void cancel() {
            this.cancelled = true;
        }
    }
}
