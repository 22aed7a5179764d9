// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.event;

/**
 * Something that happens on the server. Each event of the stand-in can be
 * cancelled, so its cancel flag is kept here once.
 */
public abstract class Event {

  /**
   * Unlike Bukkit, where only events that implement Cancellable carry this flag.
   */
  private boolean cancelled = false;

  // has a handler cancelled it?

  public boolean isCancelled() {
    return (this.cancelled);
  }

  public void setCancelled(boolean cancel) {
    this.cancelled = cancel;
  }
}
