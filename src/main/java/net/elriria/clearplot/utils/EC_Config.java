/*
 * Wraps one YAML file in the plugin's data folder together with a bundled resource of the same
 * name, and offers typed reads and writes that all delegate to an in-memory YamlConfiguration. The
 * constructor only records the plugin and the file name. reloadConfig must run first to create the
 * file handle and load the configuration, because getConfig and getFile return null until then.
 * Changes made through set stay in memory until saveConfig writes them back. The flags table,
 * built once in the static initializer, supplies the boolean switches for copying defaults and
 * replacing resources.
 */
package net.elriria.clearplot.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class EC_Config {

	/**
	 * File name, resolved both against the data folder and against the plugin jar's resources.
	 */
	private String name;
	private JavaPlugin plugin;
	private File file;
	private YamlConfiguration config;
	
	/**
	 * Boolean switches stored as ints; flags[0] is the length of one space, so flags[0] != 0 is
	 * true.
	 */
	private static int[] flags;
	
	public double getDouble(final String name) {
		return this.getConfig().getDouble(name);
	}

	public boolean getBoolean(final String name) {
		return this.getConfig().getBoolean(name);
	}

	public List<?> getList(final String name) {
		return this.getConfig().getList(name);
	}
	
	static {
	    initFlags();
	}
	
	public List<String> getStringList(final String name) {
		return this.getConfig().getStringList(name);
	}

	public void set(final String path, final Object value) {
		this.getConfig().set(path, value);
	}

	/**
	 * Narrows the int with a plain cast, so values outside the short range wrap around: 40000
	 * becomes -25536.
	 */
	public short getShort(final String name) {
		return (short) this.getConfig().getInt(name);
	}

	public List<Boolean> getBooleanList(final String name) {
		return this.getConfig().getBooleanList(name);
	}
	
	public void setPlugin(final JavaPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Copies the bundled resource named by name into the data folder; flags[1] is passed as the
	 * replace argument, which decides whether an existing file is overwritten.
	 */
	public void saveDefaultConfig() {
		this.getPlugin().saveResource(this.getName(), flags[1] != 0);
	}

	/**
	 * The result of File.delete is discarded, and getFile must already have been set by
	 * reloadConfig.
	 */
	public void deleteConfig() {
	    this.getFile().delete();
	}
	
	public String getString(final String name) {
		return this.getConfig().getString(name);
	}
	
	public void setName(final String name) {
		this.name = name;
	}

	public YamlConfiguration getConfig() {
		return this.config;
	}

	public List<?> getList(final String name, final List<?> def) {
		return this.getConfig().getList(name, def);
	}

	public List<Byte> getByteList(final String name) {
		return this.getConfig().getByteList(name);
	}

	public List<Integer> getIntegerList(final String name) {
		return this.getConfig().getIntegerList(name);
	}

	public List<Character> getCharacterList(final String name) {
		return this.getConfig().getCharacterList(name);
	}
	
	public JavaPlugin getPlugin() {
		return this.plugin;
	}

	public List<Double> getDoubleList(final String name) {
		return this.getConfig().getDoubleList(name);
	}

	public List<Short> getShortList(final String name) {
		return this.getConfig().getShortList(name);
	}

	private static boolean isNotNull(final Object o2) {
	    return o2 != null;
	}
	
	public List<Map<?, ?>> getMapList(final String name) {
		return this.getConfig().getMapList(name);
	}

	public List<Long> getLongList(final String name) {
		return this.getConfig().getLongList(name);
	}

	public ConfigurationSection getConfigurationSection(final String name) {
		return this.getConfig().getConfigurationSection(name);
	}
	
	private static void initFlags() {
	    (EC_Config.flags = new int[2])[0] = " ".length();
	    EC_Config.flags[1] = (0x3F ^ 0x65) & ~(0x1E ^ 0x44);
	}
	
	public EC_Config(final JavaPlugin plugin, final String name) {
		this.plugin = plugin;
		this.setName(name);
	}

	public int getInt(final String name) {
		return this.getConfig().getInt(name);
	}
	
	/**
	 * Only turns on copying of defaults in memory; nothing is written to disk until saveConfig.
	 */
	public void saveDefault() {
	    this.getConfig().options().copyDefaults(EC_Config.flags[0] != 0);
	}
	
	public File getFile() {
		return this.file;
	}

	public boolean contains(final String path) {
		return this.getConfig().contains(path);
	}

	public boolean existeConfig() {
	    return this.getFile().exists();
	}
	
	public void reloadConfig() {
		// Rebuilds the file handle on every call, so a name changed with setName takes effect on
		// the next reload.
		this.file = new File(this.getPlugin().getDataFolder(), this.getName());
		// Bukkit loads a missing file as an empty configuration.
		this.config = YamlConfiguration.loadConfiguration(this.getFile());
		final InputStream defConfigInput = this.plugin.getResource(this.getName());
		// Without a bundled resource, the configuration gets no defaults and no file is created.
		if (isNotNull(defConfigInput)) {
            final Reader defConfigStream = new InputStreamReader(defConfigInput, StandardCharsets.UTF_8);
            final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.config.setDefaults(defConfig);
            // Writes the file only when it does not exist yet: copyDefaults turns the bundled
            // values into real entries so that save writes them out, and an existing file is never
            // overwritten here.
            if (!this.file.exists()) {
                this.config.options().copyDefaults(EC_Config.flags[0] != 0);
                try {
                    this.config.save(this.getFile());
                }
                catch (IOException e) {
                    // After a failed save, the loaded configuration is still usable in memory.
                    e.printStackTrace();
                    return;
                }
            }
        }
	}
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * Writes the current in-memory state over the file; an IOException is printed and otherwise
	 * ignored.
	 */
	public void saveConfig() {
	    try {
	        this.getConfig().save(this.getFile());
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	    }
	}
}
