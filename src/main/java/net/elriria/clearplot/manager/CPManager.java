/*
 * Holds the plugin's shared state: the clear item built from config, the block blacklist, and the
 * running clear tasks keyed by lower-cased player name. clearPlot starts a task only for a player
 * standing in a plot they own who has no task yet. getTopLocation scans a plot downward for its
 * highest non-air block. saveTasks and contains write and read the clearplot table, which lets
 * unfinished tasks be found again after a restart. Tasks and listeners reach the same map through
 * getCleaning.
 */
package net.elriria.clearplot.manager;

import com.intellectualcrafters.plot.api.PlotAPI;
import com.intellectualcrafters.plot.object.Plot;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.runnables.ClearTask;
import net.elriria.clearplot.utils.ConfigHelper;
import net.elriria.clearplot.utils.ItemBuilder;
import net.elriria.clearplot.utils.LocationSerializer;
import net.elriria.clearplot.utils.SkullURL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CPManager {

    private Main plugin;
    private ItemStack item;
    private List<Material> blocksBlackList = new ArrayList<>();
    /**
     * The key is the lower-cased player name; clearPlot, ClickEvent and saveTasks all use that
     * form.
     */
    private HashMap<String, ClearTask> cleaning = new HashMap<>();
    private PlotAPI plotAPI = new PlotAPI();

    public CPManager(Main plugin) {
        this.plugin = plugin;
        // Built once in the constructor, so later edits to the Item section only show in a new
        // manager.
        this.item = new ItemBuilder(SkullURL.getSkull(plugin.config.getString("Item.Texture")))
                .setName(ChatColor.translateAlternateColorCodes('&', plugin.config.getString("Item.Name")))
                .setLore(plugin.config.getStringList("Item.Lore").stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList()))
                .glow(plugin.config.getBoolean("Item.Glow"))
                .toItemStack();
    }

    public void loadBlackList() {
        // Cleared first, so calling this again replaces the list rather than appending duplicates.
        blocksBlackList.clear();
        for (String name : plugin.config.getStringList("Blacklist")) {
            // Material.valueOf throws IllegalArgumentException for an unknown name, leaving the
            // list filled only up to the entry before it.
            blocksBlackList.add(Material.valueOf(name));
        }
    }

    public void clearPlot(Player p) {
        Plot plot = plotAPI.getPlot(p.getLocation());
        if (plot == null) {
            p.sendMessage(ConfigHelper.msg("Not-In-Plot"));
            return;
        }
        if (!plot.isOwner(p.getUniqueId())) {
            p.sendMessage(ConfigHelper.msg("Not-Owner"));
            return;
        }
        // Only one task per player at a time, whichever plot they now stand in.
        if (cleaning.containsKey(p.getName().toLowerCase())) {
            p.sendMessage(ConfigHelper.msg("Already-Cleaning"));
            return;
        }
        new ClearTask(plot, p.getName(), p.getWorld()).init();
    }

    public Location getTopLocation(Plot plot) {
        World world = Bukkit.getWorld(plot.getWorldName());
        com.intellectualcrafters.plot.object.Location bottom = plot.getExtendedBottomAbs();
        com.intellectualcrafters.plot.object.Location top = plot.getExtendedTopAbs();
        // Scans layers from y=255 down to y=1, and within a layer x then z, so the first hit lies
        // on the highest occupied layer; y=0 is never checked. Example: grass at y=64 with stone
        // up to y=67 returns a block at y=67.
        for (int y = 255; y > 0; y--) {
            for (int x = bottom.getX(); x <= top.getX(); x++) {
                for (int z = bottom.getZ(); z <= top.getZ(); z++) {
                    if (world.getBlockAt(x, y, z).getType() != Material.AIR) {
                        return new Location(world, x, y, z);
                    }
                }
            }
        }
        // Reached only when every scanned block is air: the plot's bottom corner at y=0.
        return new Location(world, bottom.getX(), 0, bottom.getZ());
    }

    public boolean contains(String name) {
        // Closing the statement also closes its ResultSet. The name is matched exactly, so callers
        // must pass it lower-cased as saveTasks stores it.
        try (PreparedStatement statement = plugin.database.getConnection().prepareStatement("SELECT * FROM clearplot WHERE player = ?")) {
            statement.setString(1, name);
            return statement.executeQuery().next();
        } catch (SQLException e) {
            e.printStackTrace();
            // A database error reads as "no saved row".
            return false;
        }
    }

    public void saveTasks() {
        try {
            // Deleting before inserting keeps one row per player, so saving twice replaces the
            // earlier row.
            for (ClearTask task : cleaning.values()) {
                String name = task.getPlayer().getName().toLowerCase();
                PreparedStatement delete = plugin.database.getConnection().prepareStatement("DELETE FROM clearplot WHERE player = ?");
                delete.setString(1, name);
                delete.executeUpdate();
                delete.close();
                PreparedStatement insert = plugin.database.getConnection().prepareStatement("INSERT INTO clearplot (player, world, location, actionbar, removeitem) VALUES (?, ?, ?, ?, ?)");
                insert.setString(1, name);
                insert.setString(2, task.getWorld().getName());
                insert.setString(3, LocationSerializer.getSerializedLocation(task.getLoc()));
                insert.setBoolean(4, task.isActionbar());
                insert.setBoolean(5, task.isRemoveItem());
                insert.executeUpdate();
                insert.close();
            }
        } catch (SQLException e) {
            // An SQLException ends the loop, so tasks later in the map are not written on that
            // call.
            e.printStackTrace();
        }
    }

    public ItemStack getItem() {
        return item;
    }

    public List<Material> getBlocksBlackList() {
        return blocksBlackList;
    }

    /**
     * Returns the live field, so callers change the manager's own task map through it.
     */
    public HashMap<String, ClearTask> getCleaning() {
        return cleaning;
    }

    public PlotAPI getPlotAPI() {
        return plotAPI;
    }
}
