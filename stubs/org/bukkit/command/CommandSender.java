// Bukkit API stand-in (README.md).
package org.bukkit.command;

public interface CommandSender {}
