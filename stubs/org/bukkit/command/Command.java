// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.command;

/**
 * A command that a plug-in declares.
 */
public class Command {

  private String name = null;

  public Command(String name) {
    this.name = name;
  }

  // the name that plugin.yml gives it

  public String getName() {
    return (this.name);
  }
}
