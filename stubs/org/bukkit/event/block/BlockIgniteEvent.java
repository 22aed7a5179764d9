// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Fire is lit in a block, by a player or by none (lava, lightning).
 */
public class BlockIgniteEvent extends BlockEvent {

  private Player player = null;

  public BlockIgniteEvent(Block block, Player player) {
    super(block);
    this.player = player;
  }

  // the player, or null

  public Player getPlayer() {
    return (this.player);
  }
}
