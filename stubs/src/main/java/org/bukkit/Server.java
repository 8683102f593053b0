// Stand-in for the Bukkit server: plugins, worlds, players, commands and the console, in memory but for the worlds' blocks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line);
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        // Loads the single plugin whose plugin.yml is on this program's classpath; Bukkit loads
        // every plugin jar in the plugins folder.
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        Map<String, Object> description = new Yaml().load(in);
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(new File(new File(folder, "plugins"), String.valueOf(description.get("name"))));
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String command : declared.keySet()) {
                commands.put(command.toLowerCase(), new PluginCommand());
            }
        }
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void stop() throws IOException {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        for (World world : worlds.values()) {
            world.save(new File(folder, "worlds/" + world.getName()));
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public World createWorld(String name) throws IOException {
        World world = new World(name);
        File file = new File(folder, "worlds/" + name);
        if (file.exists()) {
            world.load(file);
        }
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<World> getWorlds() {
        return worlds.values();
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public Player getPlayer(String name) {
        // Only an exact name, in any case, finds a player here; Bukkit's getPlayer also falls back
        // to an online player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
