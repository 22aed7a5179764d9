// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * An item.
 */
public class ItemStack {

  private Material type = null;

  public ItemStack(Material type) {
    this.type = type;
  }

  // the type of the item

  public Material getType() {
    return (this.type);
  }
}
