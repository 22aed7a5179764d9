// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A player breaks a block.
 */
public class BlockBreakEvent extends BlockEvent {

  private Player player = null;

  public BlockBreakEvent(Block block, Player player) {
    super(block);
    this.player = player;
  }

  // the player, or null

  public Player getPlayer() {
    return (this.player);
  }
}
