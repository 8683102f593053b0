// Stand-in for Bukkit's YamlConfiguration: dotted paths over nested maps, with defaults, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration implements ConfigurationSection {

    private Map<String, Object> root = new LinkedHashMap<>();
    private YamlConfiguration defaults;
    private boolean copyDefaults;

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            return loadConfiguration(reader);
        } catch (FileNotFoundException e) {
            return new YamlConfiguration();
        } catch (IOException e) {
            // An I/O failure other than a missing file throws here; Bukkit logs it and returns an
            // empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            config.root = loaded;
        }
        return config;
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public YamlConfiguration options() {
        return this;
    }

    public YamlConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Map<String, Object> values = copyDefaults && defaults != null ? merge(defaults.root, root) : root;
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(values, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> merged = new LinkedHashMap<>(base);
        over.forEach((key, value) -> merged.merge(key, value, (old, now) -> old instanceof Map && now instanceof Map
                ? merge((Map<String, Object>) old, (Map<String, Object>) now) : now));
        return merged;
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored as a null entry here, which save then writes out; Bukkit removes
        // the key instead.
        section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        if (!(get(path) instanceof Map)) {
            return null;
        }
        YamlConfiguration section = new YamlConfiguration();
        section.root = (Map<String, Object>) get(path);
        return section;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        return getList(path, null);
    }

    public List<?> getList(String path, List<?> def) {
        return get(path) instanceof List<?> list ? list : def;
    }

    private <T> List<T> convertList(String path, Function<Object, T> convert) {
        List<T> result = new ArrayList<>();
        for (Object value : getList(path, List.of())) {
            if (value != null) {
                result.add(convert.apply(value));
            }
        }
        return result;
    }

    public List<String> getStringList(String path) {
        // Every non-null entry becomes its toString here, maps and lists too; Bukkit keeps only
        // strings and primitive wrappers.
        return convertList(path, Object::toString);
    }

    public List<Integer> getIntegerList(String path) {
        // A non-number entry throws ClassCastException here; Bukkit parses numeric strings and
        // characters and skips entries it cannot convert.
        return convertList(path, value -> ((Number) value).intValue());
    }

    public List<Long> getLongList(String path) {
        return convertList(path, value -> ((Number) value).longValue());
    }

    public List<Short> getShortList(String path) {
        return convertList(path, value -> ((Number) value).shortValue());
    }

    public List<Byte> getByteList(String path) {
        return convertList(path, value -> ((Number) value).byteValue());
    }

    public List<Double> getDoubleList(String path) {
        return convertList(path, value -> ((Number) value).doubleValue());
    }

    public List<Boolean> getBooleanList(String path) {
        return convertList(path, value -> (Boolean) value);
    }

    public List<Character> getCharacterList(String path) {
        return convertList(path, value -> value.toString().charAt(0));
    }

    public List<Map<?, ?>> getMapList(String path) {
        return convertList(path, value -> (Map<?, ?>) value);
    }
}
