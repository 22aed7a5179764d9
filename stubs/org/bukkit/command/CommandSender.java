// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.command;

/**
 * Who types a command: a player or the console.
 */
public interface CommandSender {

  void sendMessage(String message);
}
