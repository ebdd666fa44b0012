// Bukkit API stand-in (README.md).
package org.bukkit.event;

public interface Listener {}
