// Stand-in for a Minecraft server that runs Bukkit 1.12.2 plug-ins, not the real one: it loads the
// plug-in, fires the events it waits for and passes it its commands, and no more. One world, players
// by name, and a console that acts for them, one action a line (see README).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server, its plug-in manager, and the console.
 */
public class StandInServer implements Server, PluginManager {

  private PluginDescriptionFile description = null;

  private JavaPlugin plugin = null;

  private List<Method> handlers = new ArrayList<>();

  private List<Listener> listeners = new ArrayList<>();

  private StandInWorld world = new StandInWorld("world");

  private Map<String, StandInPlayer> players = new LinkedHashMap<>();

  private CommandSender console = message -> System.out.println("[console] " + message);

  // load the plug-in that plugin.yml names, and enable it

  public StandInServer() throws Exception {
    this.description = new PluginDescriptionFile(
      StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")
    );

    this.plugin = (JavaPlugin) Class.forName(this.description.getMain()).getDeclaredConstructor().newInstance();
    this.plugin.init(this, this.description);
    this.plugin.onEnable();
  }

  // read one action a line until the input ends, and answer each

  public static void main(String[] args) throws Exception {

    StandInServer  server = new StandInServer();
    BufferedReader input  = new BufferedReader(new InputStreamReader(System.in));

    for (String line = input.readLine(); line != null; line = input.readLine()) {

      if (!line.trim().isEmpty()) {
        System.out.println(server.act(line));
      }
    }
  }

  // do one action, answered with the action as typed, then what came of it

  public String act(String line) {

    String answer = "?";

    try {
      answer = this.perform(line.trim().split("\\s+"));
    } catch (Exception oops) {
      answer = "?";
    }

    return (line + " -> " + answer);
  }

  // do one action

  private String perform(String[] words) {

    if (words.length > 1 && words[1].startsWith("/")) {
      return (this.command(words[0].equals("console") ? this.console : this.player(words[0]), words));
    }

    switch (words[0]) {

      case "join":
        String name = words[1];
        this.players.put(name.toLowerCase(), new StandInPlayer(
          name,
          UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()),
          words.length > 2 && words[2].equals("op")
        ));
        return ("done");

      case "hold":
        ItemStack item = new ItemStack(Material.valueOf(words[2]));

        if (words.length > 3 && words[3].equals("off")) {
          this.player(words[1]).offHand = item;
        } else {
          this.player(words[1]).mainHand = item;
        }
        return ("done");

      case "place":
        StandInBlock placed = this.block(words, 3);
        Material     old    = placed.getType();

        placed.setType(Material.valueOf(words[2]));
        String answer = this.fire(new BlockPlaceEvent(placed, this.player(words[1])), null, null);

        if (answer.equals("cancelled")) {
          placed.setType(old);
        }
        return (answer);

      case "break":
        StandInBlock broken = this.block(words, 2);
        return (this.fire(new BlockBreakEvent(broken, this.player(words[1])), broken, Material.AIR));

      case "damage":
        return (this.fire(new BlockDamageEvent(this.block(words, 2), this.player(words[1])), null, null));

      case "ignite":
        StandInBlock lit    = this.block(words, 2);
        Player       lighter = words[1].equals("-") ? null : this.player(words[1]);
        return (this.fire(new BlockIgniteEvent(lit, lighter), lit, Material.FIRE));

      case "interact":
        return (this.fire(new PlayerInteractEvent(this.player(words[1]), this.block(words, 2)), null, null));

      case "explode":
        return (this.explode(words));

      case "biome":
        this.world.biomes.put(words[1] + " " + words[2], Biome.valueOf(words[3]));
        return ("done");

      case "look":
        return (this.block(words, 1).getType().name());

      default:
        return ("?");
    }
  }

  // fire an event; unless it is cancelled, the block (if any) becomes the type

  private String fire(Event event, StandInBlock block, Material type) {

    this.callEvent(event);

    if (event.isCancelled()) {
      return ("cancelled");
    }

    if (block != null) {
      block.setType(type);
    }

    return ("done");
  }

  // explode block|entity X Y Z R: every block but air within R goes into the event's list

  private String explode(String[] words) {

    StandInBlock center = this.block(words, 2);
    int          radius = Integer.parseInt(words[5]);
    List<Block>  blocks = new ArrayList<>();

    for (int x = center.x - radius; x <= center.x + radius; x++) {
      for (int y = center.y - radius; y <= center.y + radius; y++) {
        for (int z = center.z - radius; z <= center.z + radius; z++) {

          if (this.world.getBlockAt(x, y, z).getType() != Material.AIR) {
            blocks.add(this.world.getBlockAt(x, y, z));
          }
        }
      }
    }

    Event event = null;

    if (words[1].equals("block")) {
      event = new BlockExplodeEvent(center, blocks);
    } else if (words[1].equals("entity")) {
      event = new EntityExplodeEvent(blocks);
    } else {
      return ("?");
    }

    if (this.fire(event, null, null).equals("cancelled")) {
      return ("cancelled");
    }

    for (Block block : blocks) {
      ((StandInBlock) block).setType(Material.AIR);
    }

    return ("destroyed " + blocks.size());
  }

  // a player or the console types a command; only those that plugin.yml declares reach the plug-in

  private String command(CommandSender sender, String[] words) {

    String label = words[1].substring(1);

    if (this.description.getCommands().containsKey(label.toLowerCase())) {
      this.plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 2, words.length));
    } else {
      sender.sendMessage("Unknown command");
    }

    return ("done");
  }

  // the player who has joined under a name

  private StandInPlayer player(String name) {
    return (Objects.requireNonNull(this.players.get(name.toLowerCase())));
  }

  // the block at the coordinates that start at words[index]

  private StandInBlock block(String[] words, int index) {
    return (this.world.getBlockAt(
      Integer.parseInt(words[index]),
      Integer.parseInt(words[index + 1]),
      Integer.parseInt(words[index + 2])
    ));
  }

  // register a listener's @EventHandler methods

  public void registerEvents(Listener listener, Plugin plugin) {

    for (Method method : listener.getClass().getMethods()) {

      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        this.handlers.add(method);
        this.listeners.add(listener);
      }
    }
  }

  // hand an event to each handler that takes it, in priority order

  public void callEvent(Event event) {

    for (EventPriority priority : EventPriority.values()) {
      for (int index = 0; index < this.handlers.size(); index++) {

        Method method = this.handlers.get(index);

        if (method.getAnnotation(EventHandler.class).priority() == priority &&
            method.getParameterTypes()[0].isInstance(event)) {

          try {
            method.invoke(this.listeners.get(index), event);
          } catch (Exception oops) {
            oops.printStackTrace(System.err);
          }
        }
      }
    }
  }

  public PluginManager getPluginManager() {
    return (this);
  }

  public Player getPlayer(String name) {
    return (this.players.get(name.toLowerCase()));
  }

  public Player getPlayer(UUID uuid) {

    for (StandInPlayer player : this.players.values()) {

      if (player.uuid.equals(uuid)) {
        return (player);
      }
    }

    return (null);
  }

  public OfflinePlayer[] getOfflinePlayers() {
    return (this.players.values().toArray(new OfflinePlayer[0]));
  }

  // a player who has never joined has no name

  public OfflinePlayer getOfflinePlayer(UUID uuid) {

    Player player = this.getPlayer(uuid);

    return (player != null ? player : new StandInPlayer(null, uuid, false));
  }

  public World getWorld(UUID uid) {
    return (this.world.uid.equals(uid) ? this.world : null);
  }

  /**
   * The world: every block air until set, every column's biome plains until set.
   */
  static class StandInWorld implements World {

    private UUID uid = null;

    private Map<String, Material> types = new HashMap<>();

    private Map<String, Biome> biomes = new HashMap<>();

    // a real world keeps its uid across restarts: here it comes from the name

    StandInWorld(String name) {
      this.uid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public UUID getUID() {
      return (this.uid);
    }

    public StandInBlock getBlockAt(int x, int y, int z) {
      return (new StandInBlock(this, x, y, z));
    }

    public StandInBlock getBlockAt(Location location) {
      return (this.getBlockAt(
        (int) Math.floor(location.getX()),
        (int) Math.floor(location.getY()),
        (int) Math.floor(location.getZ())
      ));
    }

    public Biome getBiome(int x, int z) {
      return (this.biomes.getOrDefault(x + " " + z, Biome.PLAINS));
    }
  }

  /**
   * A block: a place in the world, whose type the world keeps.
   */
  static class StandInBlock implements Block {

    private StandInWorld world = null;

    private int x = 0;

    private int y = 0;

    private int z = 0;

    StandInBlock(StandInWorld world, int x, int y, int z) {
      this.world = world;
      this.x = x;
      this.y = y;
      this.z = z;
    }

    public World getWorld() {
      return (this.world);
    }

    public int getX() {
      return (this.x);
    }

    public int getY() {
      return (this.y);
    }

    public int getZ() {
      return (this.z);
    }

    public Material getType() {
      return (this.world.types.getOrDefault(this.x + " " + this.y + " " + this.z, Material.AIR));
    }

    // set the block's type in the world

    void setType(Material type) {
      this.world.types.put(this.x + " " + this.y + " " + this.z, type);
    }

    public Location getLocation() {
      return (new Location(this.world, this.x, this.y, this.z));
    }
  }

  /**
   * A player, with what the two hands hold.
   */
  static class StandInPlayer implements Player, PlayerInventory {

    private String name = null;

    private UUID uuid = null;

    private boolean op = false;

    private ItemStack mainHand = new ItemStack(Material.AIR);

    private ItemStack offHand = new ItemStack(Material.AIR);

    StandInPlayer(String name, UUID uuid, boolean op) {
      this.name = name;
      this.uuid = uuid;
      this.op = op;
    }

    public String getName() {
      return (this.name);
    }

    public UUID getUniqueId() {
      return (this.uuid);
    }

    public boolean isOp() {
      return (this.op);
    }

    // what the player is told

    public void sendMessage(String message) {
      System.out.println("[" + this.name + "] " + message);
    }

    // the stand-in player is its own inventory

    public PlayerInventory getInventory() {
      return (this);
    }

    public ItemStack getItemInMainHand() {
      return (this.mainHand);
    }

    public ItemStack getItemInOffHand() {
      return (this.offHand);
    }
  }
}
