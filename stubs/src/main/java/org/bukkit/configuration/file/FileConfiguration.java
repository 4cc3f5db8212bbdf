// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    final Map<?, ?> values;
    public FileConfiguration(Map<?, ?> values) { this.values = values == null ? Map.of() : values; }
    /**
     * A dotted path is looked up as one flat key here, not as nested sections as in Bukkit.
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}
