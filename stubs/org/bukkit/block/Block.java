// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A block at a place in a world.
 */
public interface Block {

  World getWorld();

  int getX();

  int getY();

  int getZ();

  Material getType();

  // a new location at each call

  Location getLocation();
}
