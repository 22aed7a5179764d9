// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * Something that happens to a block.
 */
public abstract class BlockEvent extends Event {

  private Block block = null;

  public BlockEvent(Block block) {
    this.block = block;
  }

  // the block

  public Block getBlock() {
    return (this.block);
  }
}
