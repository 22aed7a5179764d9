// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit;

import java.util.UUID;

/**
 * A player who has joined the server, online or not.
 */
public interface OfflinePlayer {

  String getName();

  UUID getUniqueId();

  boolean isOp();
}
