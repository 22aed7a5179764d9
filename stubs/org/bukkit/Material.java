// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit;

/**
 * The types of blocks and items.
 */
public enum Material {
  AIR, ARMOR_STAND, CAKE_BLOCK, COMMAND, COMMAND_CHAIN, COMMAND_MINECART, COMMAND_REPEATING,
  DIODE, DIODE_BLOCK_OFF, DIODE_BLOCK_ON, DIRT, DISPENSER, DROPPER, ENDER_STONE, FIRE, GRASS,
  GRAVEL, HOPPER, ITEM_FRAME, LAVA, MELON_BLOCK, NETHERRACK, NOTE_BLOCK, PISTON_BASE,
  PISTON_STICKY_BASE, PUMPKIN, REDSTONE_COMPARATOR, REDSTONE_COMPARATOR_OFF,
  REDSTONE_COMPARATOR_ON, SAND, SIGN, SIGN_POST, SOUL_SAND, STATIONARY_LAVA, STATIONARY_WATER,
  STICK, STONE, STRUCTURE_BLOCK, TNT, WATER;

  // does the block fall when nothing is under it?

  public boolean hasGravity() {
    return (this == SAND || this == GRAVEL);
  }

  // can a player eat it? (none of these)

  public boolean isEdible() {
    return (false);
  }
}
