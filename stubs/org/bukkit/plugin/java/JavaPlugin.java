// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in written in Java.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {

  private Server server = null;

  private PluginDescriptionFile description = null;

  // the server hands the plug-in itself and its description before onEnable

  public final void init(Server server, PluginDescriptionFile description) {
    this.server = server;
    this.description = description;
  }

  // the plug-in's description, from plugin.yml

  public PluginDescriptionFile getDescription() {
    return (this.description);
  }

  // the server that loaded the plug-in

  public Server getServer() {
    return (this.server);
  }

  // called when the plug-in is enabled

  public void onEnable() {
  }

  // a command that the plug-in doesn't handle

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return (false);
  }
}
