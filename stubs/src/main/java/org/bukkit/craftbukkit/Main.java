// Stand-in for the CraftBukkit server's start: enables the plugin from plugin.yml, then runs console lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.intellectualcrafters.plot.PS;
import com.intellectualcrafters.plot.api.PlotAPI;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotArea;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.WorldLoadEvent;

public class Main {

    /**
     * Unlike CraftBukkit's Main, which parses options and starts a Minecraft server, this runs
     * scripted console lines until stop or the end of input, then saves the worlds.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    run(server, line.trim());
                } catch (Exception e) {
                    server.print("Error: " + e);
                }
            }
        }
        server.stop();
    }

    public static void run(Server server, String line) throws IOException {
        String[] w = line.split("\\s+");
        Player player = w.length > 1 ? server.getPlayer(w[1]) : null;
        if (player == null && List.of("tp", "claim", "as", "rightclick", "break", "click", "inv").contains(w[0])) {
            server.print("No player " + (w.length > 1 ? w[1] : ""));
            return;
        }
        switch (w[0]) {
            case "world" -> {
                World world = server.createWorld(w[1]);
                PS.get().addPlotArea(new PlotArea(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 42, w.length > 3 ? Integer.parseInt(w[3]) : 7));
                server.print("World " + w[1] + " loaded");
                server.getPluginManager().callEvent(new WorldLoadEvent(world));
            }
            case "join" -> {
                World world = server.getWorlds().iterator().next();
                server.addPlayer(new CraftPlayer(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 1, 65, 1)));
                server.print(w[1] + " joined");
            }
            case "tp" -> {
                player.teleport(new Location(server.getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                server.print(w[1] + " is at " + w[2] + " " + w[3] + " " + w[4] + " " + w[5]);
            }
            case "claim" -> {
                Plot plot = new PlotAPI().getPlot(player.getLocation());
                if (plot == null) {
                    server.print(w[1] + " is not in a plot");
                } else {
                    plot.setOwner(player.getUniqueId());
                    server.print(w[1] + " owns plot " + plot);
                }
            }
            case "fill", "count" -> {
                World world = server.getWorld(w[1]);
                int[] c = Arrays.stream(w, 2, 8).mapToInt(Integer::parseInt).toArray();
                Map<Material, Integer> counts = new TreeMap<>();
                for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
                    for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                        for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                            if (w[0].equals("fill")) {
                                world.setType(x, y, z, Material.valueOf(w[8]));
                            }
                            counts.merge(world.getType(x, y, z), 1, Integer::sum);
                        }
                    }
                }
                counts.remove(Material.AIR);
                counts.forEach((material, count) -> server.print(material + " " + count));
                if (counts.isEmpty()) {
                    server.print("no blocks");
                }
            }
            case "as" -> server.dispatchCommand(player, line.split("\\s+", 3)[2]);
            case "rightclick" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), player);
                if (server.getPluginManager().callEvent(event).isCancelled()) {
                    server.print("break cancelled");
                } else {
                    event.getBlock().setType(Material.AIR);
                    server.print("block broken");
                }
            }
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory() == null ? player.getInventory() : player.getOpenInventory(), Integer.parseInt(w[2]));
                server.print(server.getPluginManager().callEvent(event).isCancelled() ? "click cancelled" : "click allowed");
            }
            case "inv" -> player.getInventory().print();
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.getScheduler().tick();
                }
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
