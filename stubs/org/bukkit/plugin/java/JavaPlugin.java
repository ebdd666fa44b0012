// Bukkit API stand-in (README.md).
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
  final File file = new File(getServer().dataFolder, "config.yml");
  FileConfiguration config;

  public Bukkit getServer() { return Bukkit.getServer(); }

  public FileConfiguration getConfig() {
    if (config == null) reloadConfig();
    return config;
  }

  public void saveDefaultConfig() {
    if (!file.exists()) try {
      file.getParentFile().mkdirs();
      Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public void reloadConfig() {
    config = new FileConfiguration(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    if (file.exists()) try (InputStream in = new FileInputStream(file)) {
      // An empty config.yml loads as null and putAll then throws; Bukkit reads it as an empty
      // configuration.
      config.putAll(new Yaml().load(in));
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
