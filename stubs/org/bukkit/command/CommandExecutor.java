// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.command;

/**
 * What runs a command.
 */
public interface CommandExecutor {

  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
