// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * The Minecraft server, as a plug-in sees it.
 */
public interface Server {

  PluginManager getPluginManager();

  Player getPlayer(String name);

  Player getPlayer(UUID uuid);

  OfflinePlayer[] getOfflinePlayers();

  OfflinePlayer getOfflinePlayer(UUID uuid);

  World getWorld(UUID uid);
}
