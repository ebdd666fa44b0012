// Bukkit API stand-in (README.md).
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration extends HashMap<String, Object> {
  final Map<String, Object> defaults;

  public FileConfiguration(Map<String, Object> defaults) { this.defaults = defaults; }

  public String getString(String key) { return Objects.toString(getOrDefault(key, defaults.get(key)), null); }

  public boolean getBoolean(String key) { return Boolean.parseBoolean(getString(key)); }

  /**
   * Stores null as a value, hiding the default; Bukkit's set with null removes the key instead.
   */
  public void set(String key, Object value) { put(key, value); }

  public FileConfiguration options() { return this; }

  public void copyDefaults(boolean copy) { if (copy) defaults.forEach(this::putIfAbsent); }
}
