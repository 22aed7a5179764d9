// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit;

/**
 * A place in a world.
 */
public class Location {

  private World world = null;

  private double x = 0d;

  private double y = 0d;

  private double z = 0d;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  // the world of the place

  public World getWorld() {
    return (this.world);
  }

  // the coordinates

  public double getX() {
    return (this.x);
  }

  public double getY() {
    return (this.y);
  }

  public double getZ() {
    return (this.z);
  }

  // move the place up or down

  public void setY(double y) {
    this.y = y;
  }
}
