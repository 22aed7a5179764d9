// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.inventory;

/**
 * A player's inventory: what the hands hold, an ItemStack of AIR when empty.
 */
public interface PlayerInventory {

  ItemStack getItemInMainHand();

  ItemStack getItemInOffHand();
}
