// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Hands events to the listeners that plug-ins register.
 */
public interface PluginManager {

  void registerEvents(Listener listener, Plugin plugin);

  void callEvent(Event event);
}
