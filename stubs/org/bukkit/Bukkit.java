// Bukkit API and Minecraft server stand-in (README.md).
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
  static Bukkit server;
  public File dataFolder;
  public final Map<String, Player> players = new LinkedHashMap<>();
  final List<Listener> listeners = new ArrayList<>();
  final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
  long tick;
  Map<String, Map<String, List<String>>> commands;
  JavaPlugin plugin;

  public static Bukkit getServer() { return server; }

  public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

  public JavaPlugin load(File plugins) throws Exception {
    server = this;
    Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
    dataFolder = new File(plugins, (String) description.get("name"));
    commands = (Map) description.get("commands");
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
    plugin.onEnable();
    return plugin;
  }

  public Bukkit getPluginManager() { return this; }

  public Bukkit getScheduler() { return this; }

  /**
   * Returns a new sender on each call, where Bukkit always returns the same console sender.
   */
  public ConsoleCommandSender getConsoleSender() { return new ConsoleCommandSender() {}; }

  public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

  public void callEvent(Object event) throws Exception {
    for (Listener listener : listeners) for (var method : listener.getClass().getMethods())
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
  }

  public synchronized void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
    tasks.add(Map.entry(tick + delay, period < 1 ? task : () -> {
      task.run();
      scheduleSyncRepeatingTask(plugin, task, period, period);
    }));
  }

  public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { scheduleSyncRepeatingTask(plugin, task, delay, 0); }

  public synchronized void tick(long ticks) {
    while (ticks-- > 0) {
      tick++;
      for (var task : new ArrayList<>(tasks)) if (task.getKey() <= tick && tasks.remove(task)) task.getValue().run();
    }
  }

  /**
   * Calls onCommand without checking any permission declared for the command in plugin.yml, which
   * Bukkit tests first.
   */
  public boolean dispatchCommand(CommandSender sender, String line) {
    String[] words = line.split(" ");
    for (var command : commands.entrySet())
      if (words[0].equals(command.getKey()) || command.getValue().getOrDefault("aliases", List.of()).contains(words[0]))
        return plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
    // An unknown command is only echoed and returns true; Bukkit tells the sender it is unknown
    // and returns false.
    System.out.println("[console] " + line);
    return true;
  }

  public static void main(String[] args) throws Exception {
    Bukkit server = new Bukkit();
    server.load(new File("plugins"));
    var clock = Executors.newSingleThreadScheduledExecutor();
    clock.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
    Scanner in = new Scanner(System.in);
    for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
      String[] words = line.split(":? ", 2);
      synchronized (server) {
        if (words[0].matches("join|op")) server.players.put(words[1], new Player(words[1], words[0].equals("op")));
        else if (!line.contains(": ")) server.dispatchCommand(server.getConsoleSender(), line);
        else if (words[1].startsWith("/")) server.dispatchCommand(server.players.get(words[0]), words[1].substring(1));
        else server.callEvent(new AsyncPlayerChatEvent(server.players.get(words[0]), words[1]));
      }
    }
    synchronized (server) {
      clock.shutdown();
      server.plugin.onDisable();
    }
  }
}
