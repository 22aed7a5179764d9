// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * An entity (primed TNT, a creeper) explodes.
 */
public class EntityExplodeEvent extends Event {

  private List<Block> blocks = null;

  public EntityExplodeEvent(List<Block> blocks) {
    this.blocks = blocks;
  }

  // the blocks that the server destroys afterwards

  public List<Block> blockList() {
    return (this.blocks);
  }
}
