/*
 * Runs the ValtaVex plugin on the stub server and checks it by counting regex matches in captured
 * standard output. start loads a fresh server on a temporary plugin folder and adds op player ali
 * and non-op player veli. Calling start again reloads from the same folder, so a file saved by
 * write takes effect.
 */
package me.valtavex.ggcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValtaVexTest {
  @TempDir Path dir;
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  Bukkit server;
  ValtaVex plugin;
  Player ali = new Player("ali", true), veli = new Player("veli", false);

  void start() throws Exception {
    System.setOut(new PrintStream(out, true));
    plugin = (ValtaVex) (server = new Bukkit()).load(dir.toFile());
    // Runs any task scheduled with a delay of at most one tick, before the players are added.
    server.tick(1);
    server.players.put("ali", ali);
    server.players.put("veli", veli);
  }

  /**
   * Limit -1 keeps trailing empty pieces, so n matches give n+1 pieces; for example, output ending
   * in two newlines, split on a newline, yields 3 pieces, counted as 2.
   */
  int count(String regex) { return out.toString().split(regex, -1).length - 1; }

  void write(String config) throws IOException { Files.writeString(dir.resolve("ValtaVex/config.yml"), config); }

  void say(Player player, String message) throws Exception {
    server.callEvent(new AsyncPlayerChatEvent(player, message));
    server.tick(2);
  }

  @Test
  void timedRoundEvery18000TicksForOnlinePlayers() throws Exception {
    start();
    assertEquals(0, count("Oyunu Ba"));
    server.tick(18000);
    assertEquals(2, count(plugin.getConfig().getString("sayi") + "\n"));
    server.tick(18000);
    assertEquals(4, count("Oyunu Ba"));
    write("serverilk: false");
    // The captured output is not cleared on restart, so earlier matches still count here.
    start();
    server.tick(40000);
    assertEquals(4, count("Oyunu Ba"));
  }

  @Test
  void chatWithTheNumberWinsOnce() throws Exception {
    start();
    plugin.hizlioyun();
    String number = plugin.getConfig().getString("sayi");
    say(veli, "bilmem");
    // No ticks follow this call, so tasks from both guesses run only during the ticks of ali's
    // say.
    server.callEvent(new AsyncPlayerChatEvent(veli, number));
    say(ali, number);
    assertEquals(2, count("veli Kazan"));
    assertEquals(1, count("give veli diamond 1\n"));
    assertEquals(2, count("Kazan"));
  }

  @Test
  void koCommandForOpsOnly() throws Exception {
    start();
    server.dispatchCommand(ali, "ko");
    server.dispatchCommand(ali, "ko bilmem");
    server.dispatchCommand(veli, "valtavex");
    assertEquals(4, count("\\[ali\\] .*/ko (reload|oyun)"));
    assertEquals(0, count("\\[veli"));
    write("verilecekitem: emerald");
    server.dispatchCommand(ali, "ko reload");
    server.dispatchCommand(ali, "ko oyun");
    say(veli, plugin.getConfig().getString("sayi"));
    assertEquals(1, count("give veli emerald 1"));
  }

  @Test
  void anyConsoleCommandReloads() throws Exception {
    start();
    write("verilecekitem: emerald");
    server.dispatchCommand(server.getConsoleSender(), "ko oyun");
    assertEquals(1, count("Config Yeniden"));
    assertEquals("emerald", plugin.getConfig().getString("verilecekitem"));
  }
}
