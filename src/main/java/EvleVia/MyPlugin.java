/*
 * Protects player-placed blocks from being broken, damaged, burned, exploded or used by other
 * players, keeping ownership in a SQLite table named block. Placing a non-common block, or any
 * block by an OP holding a stick, inserts a row tying the block's world, coordinates and placer
 * UUID together, and breaking the block deletes that row again. Each Bukkit event handler looks up
 * the block's owner row and cancels or trims the event when the acting player is neither the owner
 * nor an OP holding a stick. Every database helper opens its own connection and closes it before
 * returning, with all shared settings held in static fields filled in by onEnable.
 */
package EvleVia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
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
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class implementing the functionality.
 */
public class MyPlugin extends JavaPlugin implements Listener, CommandExecutor {
  
  /**
   * Shared by every helper for warnings and errors, so any helper called before onEnable runs
   * would dereference null.
   */
  private static Logger logger = null;
  
  /**
   * Holds the plugin description, whose name prefixes each log line; onEnable sets it before
   * anything can log.
   */
  private static PluginDescriptionFile pdfFile = null;
  
  /**
   * File name of the SQLite database, relative to the server's working directory; sqlOpen reads
   * this field directly.
   */
  private static String dbName = null;
  
  /**
   * The description is read first because sqlInit may log, and logging needs pdfFile; dbName must
   * be set before sqlInit opens the database.
   */
  public void onEnable() {
    pdfFile = this.getDescription();
    // Registers this object for all of the @EventHandler methods below; commands reach onCommand
    // through the plugin's own CommandExecutor role.
    this.getServer().getPluginManager().registerEvents(this, this);
    MyPlugin.logger = Logger.getLogger("Minecraft");
    MyPlugin.dbName = "Fredashay.db";
    this.sqlInit(MyPlugin.dbName);
  }
  
  /**
   * Accepts anything Double.parseDouble accepts, so "1e3", "NaN" and " 5 " are numeric while ""
   * and "abc" are not; a null argument throws NullPointerException, which is not caught here.
   */
  public boolean isNumeric(String text) {
    
    try {
      Double.parseDouble(text);
    } catch(NumberFormatException oops) {
      return false;
    }
    
    return true;
  }
  
  // convert text to integer
  
  private int toInteger(String text) {
    
    Double number = 0d;
    int    integer = 0;
    
    try {
      // Parsing as a double first lets decimal text through, and intValue then truncates toward
      // zero: "12.9" gives 12, "-3.7" gives -3.
      number  = Double.parseDouble(text.trim());
      integer = number.intValue();
      
    } catch(NumberFormatException oops) {
      
      MyPlugin.logger.warning(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] We tried to convert '" +
        text +
        "' to a number; it didn't end well.  "
      );
      
      MyPlugin.logger.warning(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] " +
        oops.getMessage()
      );
      
      oops.printStackTrace(System.err);
      
      // Any text that does not parse is logged and becomes 0, so callers cannot tell bad input
      // from a real zero.
      integer = 0;
    }
    
    return integer;
  }
  
  // format timestamp into YYYY-MM-DD string
  
  private String prettyDate(Long time) {
    
    // SimpleDateFormat.format takes the Long as milliseconds since the epoch in the server's
    // default time zone; building a new formatter on each call means no SimpleDateFormat instance,
    // which is not thread-safe, is ever shared.
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    
    return sdfDate.format(time);
  }
  
  private String prettyTime(Long time) {
    
    // Same as prettyDate but keeps only the 24-hour clock time, so 0 formats as midnight plus the
    // time-zone offset.
    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
    
    return sdfTime.format(time);
  }
  
  // get uuid from name
  
  private UUID getUuidFromName(String name) {
    
    // Stays null when neither an online player nor any known offline player matches, so callers
    // must check for null.
    UUID uuid = null;
    
    // search among online players, they're most likely
    
    if (
      this.getServer().getPlayer(name) != null &&
      this.getServer().getPlayer(name).getUniqueId() != null
    ) {
      uuid = this.getServer().getPlayer(name).getUniqueId();
    }
    
    // search among offline players
    
    if (uuid == null) {
      
      // Loads every offline player the server knows about and scans them only when the online
      // lookup found nothing.
      OfflinePlayer[] offlinePlayers = this.getServer().getOfflinePlayers();
      
      for (
        int playerIndex = 0;
        playerIndex < offlinePlayers.length && uuid == null;
        playerIndex++
      ) {
        
        // Comparison ignores case, and the loop condition stops at the first match, so an earlier
        // entry wins if two names differ only in case.
        if (offlinePlayers[playerIndex].getName().equalsIgnoreCase(name))  {
          uuid = offlinePlayers[playerIndex].getUniqueId();
        }
      }
    }
    
    return (uuid);
  }
  
  // get name from uuid
  
  private String getNameFromUuid(UUID uuid) {
    
    // Null means no online or offline player carries this UUID.
    String name = null;
    
    // search among online players, they're most likely
    
    if (
      this.getServer().getPlayer(uuid) != null &&
      this.getServer().getPlayer(uuid).getName() != null &&
      this.getServer().getPlayer(uuid).getName().length() > 0
    ) {
      name = this.getServer().getPlayer(uuid).getName();
    }
    
    // search among offline players
    
    OfflinePlayer[] offlinePlayers = this.getServer().getOfflinePlayers();
    
    int playerIndex = 0;
    
    if (name == null) {
      
      for (
        playerIndex = 0;
        playerIndex < offlinePlayers.length && name == null;
        playerIndex++
      ) {
        
        if (offlinePlayers[playerIndex].getUniqueId().equals(uuid)) {
          name = offlinePlayers[playerIndex].getName();
        }
      }
      
    } else if (name.length() == 0) {
      
      for (
        playerIndex = 0;
        playerIndex < offlinePlayers.length && name == null;
        playerIndex++
      ) {
        
        if (offlinePlayers[playerIndex].getUniqueId().equals(uuid)) {
          name = offlinePlayers[playerIndex].getName();
        }
      }
    }
    
    return (name);
  }
  
  // encode text as simple list of hex numbers starting with "#"
  
  private static String hexEncode(String textValue) {
    
    // Each char becomes its hex code without padding, e.g. "a-" gives "#" + "61" + "2d" = "#612d";
    // hexDecode reads two digits per char, so a round trip holds only while every char has a
    // two-digit code, as the hex digits and hyphens of a UUID string do.
    char[] chars = textValue.toCharArray();
    String hex = "#";
    
    for (int ix = 0; ix < chars.length; ix++) {
      
      try {
        hex = hex + Integer.toHexString(chars[ix]);
      } catch (Exception oops) {
        return ("#00");
      }
    }
    
    return hex;
  }
  
  // decoded hex list starting with "#" as text
  
  private static String hexDecode(String hexValue) {
    
    String textValue = "";
    
    if (hexValue.startsWith("#")) {
      
      // Reads pairs starting after the '#': "#612d" yields substrings "61" and "2d", then 'a' and
      // '-'.
      for (int ix = 1; ix < hexValue.length(); ix += 2) {
        
        try {
          textValue = textValue +
          (char) (Integer.parseInt(hexValue.substring(ix, ix + 2), 16));
          
        } catch (Exception oops) {
          // An odd number of digits makes the last substring run past the end, and non-hex digits
          // fail to parse; either way the whole result becomes a single space, which
          // UUID.fromString later rejects.
          return (" ");
        }
      }
      
    } else {
      // Text without the leading '#' decodes to the empty string.
      return (textValue);
    }
    
    return (textValue);
  }
  
  // create SQLite database and table, or just open if already existing
  
  private void sqlInit(String dbName) {
    
    // The table has no key or uniqueness rule, so the same position can hold several rows; world
    // and player are stored hex-encoded by hexEncode and coordinates as plain numbers.
    Connection        connection = this.sqlOpen(dbName);  // db
    PreparedStatement statement  = null;                  // sql
    
    try {
      // create table
      statement = connection.prepareStatement(
        "create table if not exists block " +
        "(world varchar(255), locx long, locy int, locz long, player varchar(255));  "
      );
      
      // With "if not exists" this is a no-op on every start after the first, so existing ownership
      // rows survive restarts.
      this.sqlUpdate(connection, statement);
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      // close db
      this.sqlClose(connection);
    }
  }
  
  // open sqlite database connection
  
  private Connection sqlOpen(String dbName) {
    
    Connection connection = null;
    
    try {
      // Loads the SQLite JDBC driver class so DriverManager can resolve the "jdbc:sqlite:" URL; if
      // the library is absent, the ClassNotFoundException branch logs it.
      Class.forName("org.sqlite.JDBC");
      connection = DriverManager.getConnection("jdbc:sqlite:" + MyPlugin.dbName);
      
    } catch (ClassNotFoundException oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] You need the SQLite JBDC library.  DuckDuckGo it. "
      );
      
      oops.printStackTrace(System.err);
      
    } catch (SQLException oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] SQL Exception: '" +
        oops.getErrorCode() +
        "'. "
      );
      
      oops.printStackTrace();
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
    }
    
    // Null after any failure, so each caller's later prepareStatement throws and lands in that
    // caller's catch block.
    return connection;
  }
  
  // execute a sql query
  
  private ResultSet sqlQuery(
    Connection        connection,
    PreparedStatement statement
  ) {
    
    ResultSet data = null;
    
    try {
      // Returns null instead of throwing on failure; callers either test for null or let the next
      // data.next() throw into their own catch.
      data = statement.executeQuery();
      
    } catch (SQLException oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] SQL Exception: '" +
        oops.getErrorCode() +
        "'. "
      );
      
      oops.printStackTrace();
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
    }
    
    return (data);
  }
  
  // execute a sql update
  
  private void sqlUpdate(
    Connection        connection,
    PreparedStatement statement
  ) {
    
    try {
      // Errors are logged and swallowed, so inserts and deletes that fail leave the table
      // unchanged with no signal to the caller.
      statement.executeUpdate();
      
    } catch (SQLException oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] SQL Exception: '" +
        oops.getErrorCode() +
        "'. "
      );
      
      oops.printStackTrace();
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
    }
  }
  
  // close database connection
  
  private void sqlClose(Connection connection) {
    
    // Tolerates the null that sqlOpen returns on failure, which lets every finally block call this
    // unconditionally.
    if (connection != null) {
      
      try {
        connection.close();
        
      } catch (SQLException oops) {
        
        MyPlugin.logger.severe(
          "[" +
          MyPlugin.pdfFile.getName() +
          "] SQL Exception: '" +
          oops.getErrorCode() +
          "'. "
        );
        
        oops.printStackTrace();
        
      } catch (Exception oops) {
        
        MyPlugin.logger.severe(
          "[" +
          MyPlugin.pdfFile.getName() +
          "] Exception: '" +
          oops.getMessage() +
          "'. "
        );
        
        oops.printStackTrace(System.err);
      }
    }
  }
  
  // get the owner of a block
  
  private UUID getOwnerOfBlock(Block block) {
    
    // Null means no row exists for this position or the lookup failed; both outcomes read as an
    // unowned block to the event handlers.
    UUID        uuid       = null;                               // uuid
    Connection  connection = this.sqlOpen(MyPlugin.dbName);      // db
    
    try {
      
      PreparedStatement statement = connection.prepareStatement(
        "select * from block " +
        "where world=? " +
        "and locx=? " +
        "and locy=? " +
        "and locz=? " +
        "order by player; "
      );
      
      // Parameters are encoded exactly as insertBlockPlayer stores them; a world UUID that is not
      // hex-encoded would never match a stored row.
      statement.setString(1, MyPlugin.hexEncode(block.getWorld().getUID().toString()));
      statement.setLong(2, block.getX());
      statement.setInt(3, block.getY());
      statement.setLong(4, block.getZ());
      
      ResultSet data = this.sqlQuery(connection, statement);
      
      // Rows are ordered by player and each overwrites uuid, so with duplicate rows the owner
      // whose encoded UUID sorts last wins.
      while (data.next()) {
        uuid = UUID.fromString(MyPlugin.hexDecode(data.getString("player")));
      }
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe("[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      
      // close db
      this.sqlClose(connection);
    }
    
    return (uuid);
  }
  
  // get all the blocks owned by a player (returns array of blocks)
  
  private Block[] getBlocksOwnedByPlayer(UUID uuid) {
    
    // Returns an array that is empty when nothing is found or the query fails, never null.
    Connection  connection = this.sqlOpen(MyPlugin.dbName);   // db
    List<Block> blockList  = new ArrayList<>();               // block list
    Block[]     blocks     = null;                            // block array
    
    try {
      
      PreparedStatement statement = connection.prepareStatement(
        "select * from block " +
        "where player=?; "
      );
      
      statement.setString(1, MyPlugin.hexEncode(uuid.toString()));
      ResultSet data = this.sqlQuery(connection, statement);
      
      if (data != null) {
        
        while (data.next()) {
          
          Server server = this.getServer();
          String worldUuidText = MyPlugin.hexDecode(data.getString("world"));
          UUID uid = UUID.fromString(worldUuidText);
          // Rows are turned back into live blocks by decoding the stored world UUID; if that world
          // is not loaded, getWorld yields null, the next line throws, and only the blocks read
          // before that row are returned.
          World world = server.getWorld(uid);
          
          Block block = world.getBlockAt(data.getInt("locx"), data.getInt("locy"), data.getInt("locz"));
          
          blockList.add(block);
        }
      }
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe("[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      // close db
      this.sqlClose(connection);
    }
    
    // Copying into a sized array lets toArray fill it in place, so a player with 3 rows gets a
    // 3-element array.
    blocks = new Block[blockList.size()];
    blockList.toArray(blocks);
    
    return (blocks);
  }
  
  // get the number of blocks owned by a player
  
  private int numBlocksOwnedByPlayer(UUID uuid) {
    
    // Used by the help command; duplicate rows for one position are each counted.
    Connection  connection = this.sqlOpen(MyPlugin.dbName);   // db
    int         numBlocks  = 0;                               // # of blocks
    
    try {
      
      PreparedStatement statement = connection.prepareStatement(
        "select * from block " +
        "where player=?; "
      );
      
      statement.setString(1, MyPlugin.hexEncode(uuid.toString()));
      ResultSet data = this.sqlQuery(connection, statement);
      
      if (data != null) {
        
        while (data.next()) {
          // Rows are counted by stepping through the result set, and the count falls back to 0 if
          // the query returns null.
          numBlocks++;
        }
      }
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      // close db
      this.sqlClose(connection);
    }
    
    return (numBlocks);
  }
  
  // insert a record tying a block to a player
  
  private void insertBlockPlayer(Block block, UUID uuid) {
    
    Connection connection = this.sqlOpen(MyPlugin.dbName);      // db
    
    try {
      
      // Values are bound in the table's column order: world, locx, locy, locz, player.
      PreparedStatement statement = connection.prepareStatement(
        "insert into block values(?, ?, ?, ?, ?); "
      );
      
      statement.setString(1, MyPlugin.hexEncode(block.getWorld().getUID().toString()));
      statement.setLong(2, block.getX());
      statement.setInt(3, block.getY());
      statement.setLong(4, block.getZ());
      // Any existing row at this position is kept, so a second placement at the same spot adds
      // another row rather than replacing it.
      statement.setString(5, MyPlugin.hexEncode(uuid.toString()));
      this.sqlUpdate(connection, statement);
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe("[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      // close db
      this.sqlClose(connection);
    }
  }
  
  // delete a block
  
  private void deleteBlock(Block block) {
    
    // Deletes every row at the position regardless of player, which clears duplicate rows
    // together.
    Connection connection = this.sqlOpen(MyPlugin.dbName);    // db
    
    try {
      PreparedStatement statement = connection.prepareStatement(
        "delete from block " +
        "where world=? " +
        "and locx=? " +
        "and locy=? " +
        "and locz=?; "
      );
      
      statement.setString(1, MyPlugin.hexEncode(block.getWorld().getUID().toString()));
      statement.setLong(2, block.getX());
      statement.setInt(3, block.getY());
      statement.setLong(4, block.getZ());
      this.sqlUpdate(connection, statement);
      
    } catch (Exception oops) {
      
      MyPlugin.logger.severe(
        "[" +
        MyPlugin.pdfFile.getName() +
        "] Exception: '" +
        oops.getMessage() +
        "'. "
      );
      
      oops.printStackTrace(System.err);
      
    } finally {
      // close db
      this.sqlClose(connection);
    }
  }
  
  // predicate to determine if a player owns a block
  
  private boolean playerOwnsBlock(Block block, UUID uuid) {
    
    // A null owner never equals the player's UUID, so unowned blocks give false; uuid itself must
    // not be null.
    UUID owner = this.getOwnerOfBlock(block);
    
    if (uuid.equals(owner))  {
      return true;
    } else {
      return false;
    }
  }
  
  // process player's command
  
  public boolean onCommand(
    CommandSender sender,
    Command       command,
    String        label,
    String[]      args
  ) {
    
    // command is "block"
    
    if (label.equalsIgnoreCase("block")) {
      
      // The console branch is empty, so console senders get no reply, but the command is still
      // reported as handled.
      Player player = null;
      
      // console -- nothing to do
      
      if (!(sender instanceof Player)) {
        
      } else { // player
        
        player = (Player) sender;
        
        if (args.length > 0) { // arguments
          
          if (args[0].equalsIgnoreCase("help")) {
            
            // The count comes from a fresh database query each time help is asked for.
            int     numBlocks = this.numBlocksOwnedByPlayer(player.getUniqueId());
            String  output    = "You claim a block by placing it (placing common natural blocks like dirt or sand doesn't count).  ";    
                    output    = output + "You have claimed " + numBlocks + " blocks.  ";
            
            // Only OPs are told about the stick rule that placement, break and interact handlers
            // apply.
            if (player.isOp()) {
                    
              output    = output + "If you are OP and weilding your OP stick, natural blocks like dirt and sand that you place are protected, and you can break other players' blocks.  ";    
            }
            
            player.sendMessage("<BLOCK> " + output);
            
          } else {
            
            // Any first argument other than help, compared ignoring case, gets this reply; further
            // arguments are ignored.
            player.sendMessage("<BLOCK> We don't know the meaning of the word '" + args[0] + "'. ");
          }
          
        } else { // no command arguments
          
          player.sendMessage("<BLOCK> 'Block' protects blocks that you place from griefers.  Issue /BLOCK HELP for help. ");
        }
      }
      
      // Returning true stops Bukkit from printing the command's usage text, even for console
      // senders.
      return (true);
    }
    
    // Labels other than "block" are reported as not handled.
    return (false);
  }
  
  // is a block food?
  
  private boolean foodBlock(Block block) {
    
    // Melons, pumpkins and cakes count as food; food blocks are always breakable and are also
    // treated as common.
    boolean food = false;
    
    if (block.getType().equals(Material.MELON_BLOCK)) {
      food = true;
    
    } else if (block.getType().equals(Material.PUMPKIN)) {
      food = true;
    
    } else if (block.getType().equals(Material.CAKE_BLOCK)) {
      food = true;
    
    }
    
    return (food);
  }
  
  // is a block a common natural block like dirt, sand, or water?
  
  private boolean commonBlock(Block block) {
    
    // Checks run in order and the first matching branch decides the result, so food, falling,
    // edible, air, fire, lava and water blocks are common in any biome.
    boolean common = false;
    
    if (this.foodBlock(block))  {
      common = true;
      
    } else if (block.getType().hasGravity()) {
      common = true;
      
    } else if (block.getType().isEdible()) {
      common = true;
      
    } else if (block.getType() == Material.AIR) {  // looks like the air is common, too!
      common = true;
      
    // fire (flint and steel) is common
      
    } else if (block.getType() == Material.FIRE) {
      common = true;
      
    // lava and water is common
      
    } else if (block.getType() == Material.LAVA) {
      common = true;
      
    } else if (block.getType() == Material.STATIONARY_LAVA) {
      common = true;
      
    } else if (block.getType() == Material.WATER) {
      common = true;
      
    } else if (block.getType() == Material.STATIONARY_WATER) {
      common = true;
      
    // hell is common
      
    } else if (block.getLocation().getWorld().getBiome(block.getX(), block.getZ()).equals(Biome.HELL)) {
      
      // Once the column's biome is HELL, only netherrack and soul sand count as common, and the
      // dirt, grass, gravel and sand checks below are never reached; dirt placed in a HELL column
      // is therefore protected.
      if (block.getType() == Material.NETHERRACK) {
        common = true;
        
      } else if (block.getType() == Material.SOUL_SAND) {
        common = true;
      }
      
    // sky is common
      
    } else if (block.getLocation().getWorld().getBiome(block.getX(), block.getZ()).equals(Biome.SKY)) {
      
      // Same pattern for SKY columns: only end stone is common there, and the later checks are
      // skipped.
      if (block.getType() == Material.ENDER_STONE) {
        common = true;
      }
      
    // dirt, grass, etc., are common
      
    } else if (block.getType() == Material.DIRT) {
      // Sand and gravel already match the hasGravity branch above, so in practice only dirt and
      // grass are decided here.
      common = true;
    
    } else if (block.getType() == Material.GRASS) {
      common = true;
    
    } else if (block.getType() == Material.GRAVEL) {
      common = true;
    
    } else if (block.getType() == Material.SAND) {
      common = true;
    }
    
    return (common);
  }
  
  // is a thing protected? like players protect command block by placing them, etc.
  
  private boolean protectedThing(Material thing) {
    
    // Materials whose use, not just whose breaking, is limited to their owner in
    // playerInteractEventHandler; any other material returns false.
    if (thing.equals(Material.ARMOR_STAND)) {
      return (true);
    
    } else if (thing.equals(Material.DIODE)) {
      return (true);
      
    } else if (thing.equals(Material.DIODE_BLOCK_OFF)) {
      return (true);
      
    } else if (thing.equals(Material.DIODE_BLOCK_ON)) {
      return (true);
      
    } else if (thing.equals(Material.COMMAND)) {
      return (true);
      
    } else if (thing.equals(Material.COMMAND_CHAIN)) {
      return (true);
      
    } else if (thing.equals(Material.COMMAND_MINECART)) {
      return (true);
      
    } else if (thing.equals(Material.COMMAND_REPEATING)) {
      return (true);
    
    } else if (thing.equals(Material.DISPENSER)) {
      return (true);
    
    } else if (thing.equals(Material.DROPPER)) {
      return (true);
    
    } else if (thing.equals(Material.FIRE)) {
      return (true);
    
    } else if (thing.equals(Material.HOPPER)) {
      return (true);
    
    } else if (thing.equals(Material.ITEM_FRAME)) {
      return (true);
    
    } else if (thing.equals(Material.NOTE_BLOCK)) {
      return (true);
    
    } else if (thing.equals(Material.PISTON_BASE)) {
      return (true);
    
    } else if (thing.equals(Material.PISTON_STICKY_BASE)) {
      return (true);
    
    } else if (thing.equals(Material.REDSTONE_COMPARATOR)) {
      return (true);
    
    } else if (thing.equals(Material.REDSTONE_COMPARATOR_OFF)) {
      return (true);
    
    } else if (thing.equals(Material.REDSTONE_COMPARATOR_ON)) {
      return (true);
    
    } else if (thing.equals(Material.SIGN)) {
      return (true);
    
    } else if (thing.equals(Material.SIGN_POST)) {
      return (true);
    
    } else if (thing.equals(Material.STRUCTURE_BLOCK)) {
      return (true);
    
    } else if (thing.equals(Material.TNT)) {
      return (true);
    }
    
    return (false);
  }
  
  // does a player have the OP stick?
  
  private boolean opStick(Player player) {
    
    // A stick in either hand is enough, and this does not check OP status, so each caller tests
    // isOp first.
    boolean stick = false;
    
    if (player.getInventory().getItemInMainHand().getType().equals(Material.STICK)) {
      stick = true;
      
    } else if (player.getInventory().getItemInOffHand().getType().equals(Material.STICK)) {
      stick = true;
    }
    
    return (stick);
  }
  
  // process block break event
  
  @EventHandler(priority=EventPriority.LOW)
  public void blockBreakEventHandler(BlockBreakEvent event) {
    
    // Events already cancelled by earlier handlers are skipped, and at LOW priority this runs
    // before normal-priority plugins decide.
    if (!(event.isCancelled())) {
      
      Player  player = event.getPlayer();   // player
      Block   block  = event.getBlock();    // block
      
      // Food can be broken by anyone, and its row, if any, is removed so the position is free for
      // the next placement.
      if (this.foodBlock(event.getBlock())) {
        this.deleteBlock(block);
        return;
      }// if food
    
      // The owner is looked up again below; when there is no row, the break goes ahead without
      // touching the table.
      if (this.playerOwnsBlock(block, player.getUniqueId())) {
        this.deleteBlock(block);
        return;
        
      } else {  // player doesn't own it
        
        UUID owner = this.getOwnerOfBlock(block);
        
        if (owner != null) {
          
          if (owner.equals(player.getUniqueId())) {
            this.deleteBlock(block);
            return;
            
          } else { // some other player owns block
            
            // An OP holding a stick may break another player's block, and its row is deleted so
            // the position becomes unowned.
            if (player.isOp()) {
              
              if (this.opStick(player)) {
                
                this.deleteBlock(block);
                return;
                
              } else {
                
                player.sendMessage("<BLOCK> This block belongs to another player.  You must be wielding your OP stick to destroy it. ");
                // Cancelling keeps the block in place, so its ownership row stays valid.
                event.setCancelled(true);
              }
              
            } else {
              
              player.sendMessage("<BLOCK> This block belongs to another player. ");
              event.setCancelled(true);
            }
          }
        }
      }
    }// if not cancelled
    
  }
  
  // process block damage event
  
  @EventHandler(priority=EventPriority.LOW)
  public void blockDamageEventHandler(BlockDamageEvent event) {
    
    // Same ownership rules as breaking, but no rows are ever removed because the block still
    // exists.
    if (!(event.isCancelled())) {
      
      Player  player = event.getPlayer();   // player
      Block   block  = event.getBlock();    // block
      
      if (this.foodBlock(event.getBlock())) {
        return;
      }// if food
    
      if (this.playerOwnsBlock(block, player.getUniqueId())) {
        return;
        
      } else {  // player doesn't own it
        
        UUID owner = this.getOwnerOfBlock(block);
        
        if (owner != null) {
          
          if (owner.equals(player.getUniqueId())) {
            return;
            
          } else { // some other player owns block
            
            if (player.isOp()) {
              
              if (this.opStick(player)) {
                
                return;
                
              } else {
                
                player.sendMessage("<BLOCK> This block belongs to another player.  You must be wielding your OP stick to damage it. ");
                // Cancelling the damage event stops the mining from progressing, so the block is
                // never broken.
                event.setCancelled(true);
              }
              
            } else {
              
              player.sendMessage("<BLOCK> This block belongs to another player. ");
              event.setCancelled(true);
            }
          }
        }
      }
    }// if not cancelled
    
  }
  
  // process block explosion event
  
  @EventHandler(priority=EventPriority.LOW)
  public void blockExplodeEventHandler(BlockExplodeEvent event) {
    
    // Handles blocks destroyed by non-entity explosions, such as beds in the Nether.
    if (!(event.isCancelled())) {
      
      List<Block> blocks      = event.blockList();      // blocks destroyed
      Block       block       = null;                   // current block
      int         index       = blocks.size() - 1;      // 
      boolean     protect     = false;                  // keep, don't de-list
      
      // look for at least one player-owned block
      
      while (index >= 0) {
        
        block = blocks.get(index);
        
        // TNT is excluded from the ownership test, and this scan visits every block without
        // stopping at the first owned one.
        if (block.getType() != Material.TNT &&
            this.getOwnerOfBlock(block) != null) {
          protect = true;
        }
        
        index--;
      }
      
      // if there is, keep every non-TNT block that isn't common out of the explosion
      
      if (protect) {
        
        // Walking backward means removing an entry never shifts the indices still to be visited;
        // e.g. [dirt, owned stone, TNT]: TNT kept, stone removed, dirt kept, so only dirt and TNT
        // are destroyed.
        for (index = blocks.size() - 1; index >= 0; index--) {
          
          block = blocks.get(index);
          
          if (block.getType() != Material.TNT &&
              !this.commonBlock(block)) {
            
            // Removing a block from the event's list spares it; this spares unowned non-common
            // blocks too once any owned block is in the blast.
            blocks.remove(index);
          }
        }
        
        return;
      }
    }
  }
  
  // process block ignition event
  
  @EventHandler(priority=EventPriority.LOW)
  public void blockIgniteEventHandler(BlockIgniteEvent event) {
    
    // A player can ignite blocks they do not own; lava, lightning and spreading fire are left to
    // burn.
    if (!(event.isCancelled())) {
      
      Player          player      = event.getPlayer();  // player
      Location        location    = event.getBlock().getLocation();
      
      // Fire occupies the block above the one that burns, so ownership is checked one block lower.
      location.setY(location.getY() - 1);
      
      // Looks the world up again by UUID so the block comes from the server's world object rather
      // than from the copied location.
      Block           block       = this.getServer().getWorld(location.getWorld().getUID()).getBlockAt(location);
      UUID            owner       = this.getOwnerOfBlock(block);
      
      // ignition without a player (lava, lightning, spreading fire) is left alone
      
      if (owner != null && player != null) {
        
        // Only player-caused ignition reaches here, because player was checked for null above.
        if (owner.equals(player.getUniqueId())) {
          return;
          
        } else {
          
          if (player.isOp()) {
            
            if (this.opStick(player)) {
              return;
              
            } else {
              
              player.sendMessage("<BLOCK> This block belongs to another player.  You must be wielding your OP stick to burn it. ");
              // Cancelling the ignition keeps the owned block below from catching fire.
              event.setCancelled(true);
            }
            
          } else {
            
            player.sendMessage("<BLOCK> This block belongs to another player. ");
            event.setCancelled(true);
          }
        }
        
      } else {
        return;
      }
    }
  }
  
  // process block place event
  
  @EventHandler(priority=EventPriority.LOW)
  public void blockPlaceEventHandler(BlockPlaceEvent event) {
    
    // Ownership rows are written only here, on successful placement, and the placing player
    // becomes the owner.
    if (!(event.isCancelled())) {
      
      Player player  = event.getPlayer();       // player
      Block  block   = event.getBlock();        // block
      
      // Common blocks are normally not claimed, which keeps the table from filling up with dirt
      // and sand.
      if (this.commonBlock(block)) {  // common natural block
        
        if (!player.isOp()) {
          return;
          
        } else {
          
          if (!this.opStick(player)) {
            return;
            
          } else {
            
            // An OP holding a stick claims even common blocks, so they gain the same protection as
            // any other claimed block.
            this.insertBlockPlayer(block, player.getUniqueId());
          }
        }
        
      } else {
        
        // Every non-common block is claimed, even at a position that already has rows.
        this.insertBlockPlayer(block, player.getUniqueId());
      }
    }
    
  }
  
  // process entity explosion event
  
  @EventHandler(priority=EventPriority.LOW)
  public void entityExplodeEventHandler(EntityExplodeEvent event) {
    
    // Same trimming as blockExplodeEventHandler, but for creepers, primed TNT and other entities.
    if (!(event.isCancelled())) {
      
      List<Block> blocks      = event.blockList();      // blocks destroyed
      Block       block       = null;                   // current block
      int         index       = blocks.size() - 1;      // 
      boolean     protect     = false;                  // keep, don't de-list
      
      // look for at least one player-owned block
      
      while (index >= 0 && !protect) {
        
        block = blocks.get(index);
        
        // Unlike the block explosion handler, this scan stops as soon as one owned non-TNT block
        // is found, saving further database lookups.
        if (block.getType() != Material.TNT &&
            this.getOwnerOfBlock(block) != null) {
          protect = true;
        }
        
        index--;
      }
      
      // if there is, keep every non-TNT block that isn't common out of the explosion
      
      if (protect) {
        
        // Walking backward keeps the indices not yet visited valid while non-TNT, non-common
        // blocks are removed, so they survive the blast.
        for (index = blocks.size() - 1; index >= 0; index--) {
          
          block = blocks.get(index);
          
          if (block.getType() != Material.TNT &&
              !this.commonBlock(block)) {
            
            blocks.remove(index);
          }
        }
      }
    }
  }
  
  // process player interact event
  
  @EventHandler(priority=EventPriority.LOW)
  public void playerInteractEventHandler(PlayerInteractEvent event) {
    
    // Clicks in the air give no clicked block and pass through untouched.
    if (!(event.isCancelled())) {
      
      Player  player = event.getPlayer();       // player
      boolean cancel = false;                   // cancel event
      
      if (event.getClickedBlock() != null) {  // block clicked
        
        Block block   = event.getClickedBlock();                // block
        // Each click on a block costs one database lookup, even on blocks that were never claimed.
        UUID  owner   = this.getOwnerOfBlock(block);            // owner of block
        
        if (owner != null) {  // block has an owner
          
          // Only protected materials such as signs, hoppers, command blocks or TNT can have their
          // interaction cancelled; other owned blocks are never blocked here.
          if (this.protectedThing(block.getType())) { // protected thing
            
            if (owner.equals(player.getUniqueId())) { // player allow access
              return;   // ok to access
              
            } else {  // player doesn't allow access
              
              if (player.isOp()) {
                
                if (this.opStick(player)) {
                  
                  // The owner's name comes from the server's offline-player record for the stored
                  // UUID.
                  player.sendMessage("<BLOCK> This block belongs to " + this.getServer().getOfflinePlayer(owner).getName() + ". ");
                  return;   // op with stick is told the owner and may access
                  
                } else {  // must use stick
                  
                  player.sendMessage("<BLOCK> This block belongs to another player. You must be weilding your OP stick to mess with it. ");
                  cancel = true;    // don't allow access to protected thing
                }
                
              } else {
                
                player.sendMessage("<BLOCK> This block belongs to another player. ");
                cancel = true;    // don't allow access to protected thing
              }
            }
            
          } else {  // not a protected thing
            
            // For ordinary blocks, non-owners are neither blocked nor told anything; only an OP
            // with a stick learns who the owner is.
            if (owner.equals(player.getUniqueId())) { // player allow access
              return;   // ok to access
              
            } else {  // player doesn't allow access
              
              if (player.isOp()) {
                
                if (this.opStick(player)) {
                  
                  player.sendMessage("<BLOCK> This block belongs to " + this.getServer().getOfflinePlayer(owner).getName() + ". ");
                  return;   // op with stick is told the owner
                }
              }
            }
          }
        }
      }
      
      // The cancel flag is set only in the protected-thing branch when a non-owner lacks OP or a
      // stick.
      if (cancel) {
        event.setCancelled(true);
      }
    }
  }
  
}
