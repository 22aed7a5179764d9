// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods get events.
 */
public interface Listener {
}
