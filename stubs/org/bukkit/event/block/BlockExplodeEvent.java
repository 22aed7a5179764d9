// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/**
 * A block explodes.
 */
public class BlockExplodeEvent extends BlockEvent {

  private List<Block> blocks = null;

  public BlockExplodeEvent(Block block, List<Block> blocks) {
    super(block);
    this.blocks = blocks;
  }

  // the blocks that the server destroys afterwards

  public List<Block> blockList() {
    return (this.blocks);
  }
}
