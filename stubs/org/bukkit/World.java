// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit;

import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

/**
 * A world of blocks.
 */
public interface World {

  UUID getUID();

  Block getBlockAt(int x, int y, int z);

  Block getBlockAt(Location location);

  Biome getBiome(int x, int z);
}
