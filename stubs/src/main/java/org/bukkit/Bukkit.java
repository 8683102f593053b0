// Stand-in for Bukkit's static entry point: hands each call on to the stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any earlier server, unlike Bukkit, which refuses a second one.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer() {
            public String getName() {
                return name;
            }

            public boolean isOnline() {
                return getPlayer() != null;
            }

            public Player getPlayer() {
                return server.getPlayer(name);
            }
        };
    }

    /**
     * The owner is ignored here, unlike Bukkit, where it becomes the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
