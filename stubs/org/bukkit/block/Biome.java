// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.block;

/**
 * The biome of a column of blocks.
 */
public enum Biome {
  HELL, PLAINS, SKY
}
