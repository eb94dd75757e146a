// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    /**
     * Empty here; Bukkit's default is "/" plus the name.
     */
    private String usage = "";
    private String description = "";

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public String getName() {
        return this.name;
    }

    public String getUsage() {
        return this.usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }

    public String getDescription() {
        return this.description;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }
}
