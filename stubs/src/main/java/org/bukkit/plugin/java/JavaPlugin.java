// Stand-in for Bukkit's JavaPlugin: the plugin's data folder, jar resources and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

    private File dataFolder;
    private boolean enabled;

    public void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getCommand(name);
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // This stub returns silently when the file exists and replace is false, while Bukkit logs
        // a warning first.
        if (out.exists() && !replace) {
            return;
        }
        // A resource missing from the classpath reaches Files.copy as null here, unlike Bukkit,
        // which throws IllegalArgumentException naming the resource.
        try (InputStream in = getResource(resourcePath)) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
