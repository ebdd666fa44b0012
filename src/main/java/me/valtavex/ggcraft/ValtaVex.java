/*
 * Runs a timed chat game: a random number is broadcast, stored in config under "sayi", and a round
 * is marked open by adding "1" to a list. The chat listener moves each matching message to the
 * main thread, where the first one to run while the round is open announces the winner, runs a
 * console give command from config, and closes the round. Both the repeating timer and the game
 * subcommand start rounds, and config can be reloaded from the console or by permitted players.
 */
package me.valtavex.ggcraft;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ValtaVex extends JavaPlugin implements Listener
{
  /**
   * Works as the open-round flag: one "1" is added per online player per round, so it can hold
   * duplicates, and removeIf clears them all at once; with nobody online a round never opens.
   */
  ArrayList<String> kelimeoyunulist = new ArrayList<>();
  ArrayList<Integer> kelimeoyunukelime = new ArrayList<>();
  
  /**
   * Built once when the plugin object is created, so a later reloadConfig does not change it.
   */
  String prefix = "§7[§b§l" + getConfig().getString("serverismi") + "§7]" + "§a»";
  
  public void onEnable() {
    valtavex();
    getConfig().options().copyDefaults(true);
    saveDefaultConfig();
    Bukkit.getServer().getPluginManager().registerEvents(this, this);
    System.out.println("######################################");
    System.out.println("######################################");
    System.out.println("####### ValtaVex v1.0 Aktif #######");
    System.out.println("######################################");
    System.out.println("######################################");
  }
  
  public void valtavex() {
    // When the flag is false, it is only set to true in memory and no timer starts during this
    // run.
    if (getConfig().getBoolean("serverilk")) {
      // 1200 ticks is one minute at 20 ticks per second, so the period 15 * 1200 = 18000 ticks is
      // fifteen minutes, with the first round at delay 0.
      int minute = 1200;
      getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
      {
        public void run() {
          // one number per round, shared by every player
          Random rand = new Random();
          int n = rand.nextInt(999999999);
          // nextInt gives 0 to 999999998, so n ranges from 9999999 to 1009999997, seven to ten
          // digits.
          n += 9999999;
          for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(prefix + "##################");
            player.sendMessage(prefix + "Kelime Oyunu Başladı!!");
            player.sendMessage(prefix + "Alttaki kelimeyi sohbete yaz ödülü kap!");
            player.sendMessage(prefix + n);
            player.sendMessage(prefix + "##################");
            kelimeoyunulist.add("1");
            
            // Written inside the loop, so "sayi" is updated only when at least one player is
            // online.
            getConfig().set("sayi", n);
          }
        }
      }, 0L, 15 * minute);
    } else {
      getConfig().set("serverilk", true);
    }
  }
  
  public void onDisable() {
    System.out.println("######################################");
    System.out.println("######################################");
    System.out.println("##### ValtaVex v1.0 DevreDisi #####");
    System.out.println("######################################");
    System.out.println("######################################");
  }
  
  @EventHandler
  public void onPlayerChat(AsyncPlayerChatEvent event)
  {
    Player p = event.getPlayer();
    

    String message = event.getMessage();
    
    // The number only has to appear as a substring, so a longer message containing it also wins.
    if (kelimeoyunulist.contains("1") && 
      message.contains(getConfig().getString("sayi"))) {
      // The chat event runs off the main thread; the 2-tick delay runs the payout on it, and the
      // check below lets only the first queued winner pay out, since that task removes the flag.
      Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
      {
        public void run() {
          if (!kelimeoyunulist.contains("1")) return;
          for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(prefix + "Kelime Oyununu " + p.getName() + " Kazandı Tebrikler!");
          }
          getServer().dispatchCommand(getServer().getConsoleSender(), "give " + p.getName() + " " + getConfig().getString("verilecekitem") + " " + getConfig().getString("verilecekitemsayi"));
          // Resetting "sayi" means later messages no longer match the old number.
          getConfig().set("sayi", 0);
          kelimeoyunulist.removeIf("1"::equals);
        }
        
      }, 2L);
    }
  }
  /**
   * Starts an extra round on demand with the same steps as the timer, without changing the timer's
   * schedule.
   */
  public void hizlioyun() {
    Random rand = new Random();
    int n = rand.nextInt(999999999);
    n += 9999999;
    for (Player player : Bukkit.getOnlinePlayers()) {
      player.sendMessage(prefix + "##################");
      player.sendMessage(prefix + "Kelime Oyunu Başladı!!");
      player.sendMessage(prefix + "Alttaki kelimeyi sohbete yaz ödülü kap!");
      player.sendMessage(prefix + n);
      player.sendMessage(prefix + "##################");
      kelimeoyunulist.add("1");
      getConfig().set("sayi", n);
    }
  }
  
  public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
  {
    // Any console command reaches this method and reloads config, whatever its name or arguments.
    if (sender instanceof ConsoleCommandSender) {
      System.out.println(prefix + "Config Yeniden Yüklendi!");
      saveDefaultConfig();
      reloadConfig();
      return true;
    }
    
    if (!(sender instanceof Player)) return false;
    Player p = (Player)sender;
    

    // Subcommands match by substring, and "reload" is checked before "oyun".
    if (p.hasPermission("valtavex.*") && 
      cmd.getName().equalsIgnoreCase("valtavex"))
    {
      if (args.length == 0) {
        p.sendMessage(prefix + "/ko reload » Configi Yeniden Baslatir");
        
        p.sendMessage(prefix + "/ko oyun » Kelime Oyunu Başlatır");

      }
      else if (args[0].contains("reload")) {
        p.sendMessage(prefix + "Config Yeniden Yüklendi!");
        saveDefaultConfig();
        reloadConfig();
        return true;
      }
      else if (args[0].contains("oyun")) {
        hizlioyun();
      } else {
        p.sendMessage(prefix + "/ko reload » Configi Yeniden Baslatir");
        p.sendMessage(prefix + "/ko oyun » Kelime Oyunu Başlatır");
      }
      return true;
    }
    
    // Returning false lets Bukkit show the command's usage message.
    return false;
  }
}
