// Stand-in for Bukkit's PluginCommand: a command of plugin.yml, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Without an executor this gives false, unlike Bukkit, which falls back on the owning plugin.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
