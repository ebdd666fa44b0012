// Bukkit API stand-in (README.md).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public record Player(String getName, boolean op) implements CommandSender {
  public void sendMessage(String message) { System.out.println("[" + getName + "] " + message); }

  /**
   * Ignores the permission name and answers with the op flag; Bukkit also honours declared
   * defaults and grants.
   */
  public boolean hasPermission(String permission) { return op; }
}
