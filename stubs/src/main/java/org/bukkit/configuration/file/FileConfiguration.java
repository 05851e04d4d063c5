// Stand-in for the Bukkit API (no registry serves it): a config kept by dotted path, saved as YAML with its header.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    public class Options {
        public void header(String text) {
            header = text;
        }

        public void copyDefaults(boolean copy) {
            copyDefaults = copy;
        }
    }

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private String header;
    private boolean copyDefaults;

    public Options options() {
        return new Options();
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public void load(File file) {
        values.clear();
        try {
            // A missing file just leaves the config empty here, unlike Bukkit, whose load(File)
            // throws FileNotFoundException.
            if (file.exists() && new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> root) {
                flatten("", root);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void flatten(String prefix, Map<?, ?> section) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            String path = prefix + entry.getKey();
            if (entry.getValue() instanceof Map<?, ?> child) {
                flatten(path + ".", child);
            } else {
                values.put(path, entry.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void save(File file) {
        Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
        all.putAll(values);
        Map<String, Object> root = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            String[] keys = entry.getKey().split("\\.");
            Map<String, Object> section = root;
            for (int i = 0; i < keys.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
            }
            section.put(keys[keys.length - 1], entry.getValue());
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Only the first header line gets the "# " prefix here, unlike Bukkit, which comments
        // every line of a multi-line header.
        String text = "# " + header + "\n";
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text + new Yaml(options).dump(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
