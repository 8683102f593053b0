// Stand-in for a Bukkit world: a map of blocks, where an unset block is AIR, kept in a text file between starts.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Bukkit's World is an interface; here it is a plain class holding every block in memory.
 */
public class World {

    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(key(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(key(x, y, z));
        } else {
            blocks.put(key(x, y, z), type);
        }
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    public void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath())) {
            String[] block = line.split(" ");
            blocks.put(block[0], Material.valueOf(block[1]));
        }
    }

    public void save(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        blocks.forEach((position, type) -> lines.add(position + " " + type));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines);
    }
}
