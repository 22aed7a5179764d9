// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player right-clicks a block.
 */
public class PlayerInteractEvent extends Event {

  private Player player = null;

  private Block clickedBlock = null;

  public PlayerInteractEvent(Player player, Block clickedBlock) {
    this.player = player;
    this.clickedBlock = clickedBlock;
  }

  // the player

  public Player getPlayer() {
    return (this.player);
  }

  // the block clicked

  public Block getClickedBlock() {
    return (this.clickedBlock);
  }
}
