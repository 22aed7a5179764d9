// Stand-in for the Bukkit 1.12.2 API, not the real one: only what Block and the stand-in server use.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What a plug-in's plugin.yml says of it.
 */
public class PluginDescriptionFile {

  private Map<String, Object> yaml = null;

  public PluginDescriptionFile(InputStream stream) {
    this.yaml = new Yaml().load(stream);
  }

  // the plug-in's name

  public String getName() {
    return ((String) this.yaml.get("name"));
  }

  // the class that the server loads

  public String getMain() {
    return ((String) this.yaml.get("main"));
  }

  // the commands that it declares, by name

  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() {
    return ((Map<String, Map<String, Object>>) this.yaml.get("commands"));
  }
}
