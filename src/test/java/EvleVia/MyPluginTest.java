/*
 * Drives the plug-in through StandInServer's text console, one action per line such as "place
 * alice STONE 0 64 0", and checks the answer and what players are told. Before each test, start
 * deletes Fredashay.db and sends System.out into a buffer. It then builds a new server, which
 * loads and enables the plug-in named by plugin.yml, and joins alice, bob and root as op. told
 * searches everything printed so far in the test, so the order of actions and checks matters.
 */
package EvleVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

/**
 * One test a job of the plug-in, through the stand-in server as its console runs it.
 */
public class MyPluginTest {

  /**
   * Kept so stop can put the real console back after each test.
   */
  private PrintStream standardOut = System.out;

  /**
   * Players' messages are printed as "[name] message", so they land here and are never cleared
   * within a test.
   */
  private ByteArrayOutputStream told = new ByteArrayOutputStream();

  private StandInServer server = null;

  // an empty Fredashay.db, the plug-in enabled, and alice, bob and root, an op

  @BeforeEach
  public void start() throws Exception {
    // Removed first so claims from an earlier test cannot carry over into this one.
    Files.deleteIfExists(Paths.get("Fredashay.db"));
    // Set before the server is built, so output from enabling the plug-in is captured too;
    // autoflush pushes each println into the buffer at once.
    System.setOut(new PrintStream(this.told, true));

    this.server = new StandInServer();
    this.act("join alice", "done");
    this.act("join bob", "done");
    this.act("join root op", "done");
  }

  @AfterEach
  public void stop() {
    System.setOut(this.standardOut);
  }

  // do an action on the console, and check its answer

  private void act(String line, String answer) {
    // act echoes the line, then " -> " and the answer, so the expected text is built the same way;
    // any exception inside the server yields "?".
    assertEquals(line + " -> " + answer, this.server.act(line));
  }

  // has a player been told the text?

  private boolean told(String text) {
    return (this.told.toString().contains(text));
  }

  @Test
  public void enableMakesTheTable() throws Exception {
    try (Connection connection = DriverManager.getConnection("jdbc:sqlite:Fredashay.db")) {
      // next() is true only if some table named "block" exists once the plug-in is enabled.
      assertTrue(connection.getMetaData().getTables(null, null, "block", null).next());
    }
  }

  @Test
  public void placingClaimsAllButCommonBlocks() {
    this.act("place alice STONE 0 64 0", "done");
    this.act("break bob 0 64 0", "cancelled");
    this.act("place alice DIRT 1 64 0", "done");
    this.act("break bob 1 64 0", "done");

    // Root holds nothing yet, so this DIRT stays breakable; a stick in the off hand alone makes
    // root's DIRT a claim.
    this.act("place root DIRT 2 64 0", "done");
    this.act("break bob 2 64 0", "done");
    this.act("hold root STICK off", "done");
    this.act("place root DIRT 3 64 0", "done");
    this.act("break bob 3 64 0", "cancelled");

    // netherrack is common in hell only

    this.act("biome 4 0 HELL", "done");
    // Column 4,0 is HELL here; column 5,0 keeps the default PLAINS, so the netherrack at x 5 is
    // claimed.
    this.act("place alice NETHERRACK 4 64 0", "done");
    this.act("break bob 4 64 0", "done");
    this.act("place alice NETHERRACK 5 64 0", "done");
    this.act("break bob 5 64 0", "cancelled");
  }

  @Test
  public void onlyTheOwnerOrAnOpWithTheStickBreaksAClaim() {
    this.act("place alice STONE 0 64 0", "done");
    this.act("break alice 0 64 0", "done");
    this.act("alice /block help", "done");
    // Alice broke her only claim, so her count is back to 0.
    assertTrue(this.told("You have claimed 0 blocks."));

    this.act("place alice STONE 0 64 0", "done");
    this.act("break bob 0 64 0", "cancelled");
    assertTrue(this.told("[bob] <BLOCK> This block belongs to another player. "));
    this.act("break root 0 64 0", "cancelled");
    // The op is told more than bob, including the trailing spaces.
    assertTrue(this.told("[root] <BLOCK> This block belongs to another player.  You must be wielding your OP stick to destroy it. "));
    this.act("hold root STICK", "done");
    this.act("break root 0 64 0", "done");

    // food is anybody's, even when an op with the stick placed it

    this.act("place root PUMPKIN 1 64 0", "done");
    this.act("break bob 1 64 0", "done");
  }

  @Test
  public void onlyTheOwnerOrAnOpWithTheStickDamagesAClaim() {
    this.act("place alice STONE 0 64 0", "done");
    this.act("damage bob 0 64 0", "cancelled");
    this.act("damage alice 0 64 0", "done");
    this.act("hold root STICK", "done");
    this.act("damage root 0 64 0", "done");
  }

  @Test
  public void onlyTheOwnerOrNobodySetsFireOnAClaim() {
    this.act("place alice STONE 0 64 0", "done");
    this.act("ignite bob 0 65 0", "cancelled");
    this.act("ignite - 0 65 0", "done");
    this.act("ignite alice 0 65 0", "done");
  }

  @ParameterizedTest
  @ValueSource(strings = {"entity", "block"})
  public void explosionsSpareTheBlocksNextToAClaim(String kind) {
    this.act("place alice DIRT 0 64 0", "done");
    this.act("place alice TNT 1 64 0", "done");
    // Radius 1 collects every non-air block in the 3×3×3 cube: DIRT and TNT, hence 2.
    this.act("explode " + kind + " 0 64 0 1", "destroyed 2");

    this.act("place alice DIRT 0 64 0", "done");
    this.act("place alice TNT 1 64 0", "done");
    this.act("place alice STONE 0 65 0", "done");
    this.act("place bob DISPENSER 0 63 0", "done");
    // Four blocks are found, but the count is taken after the handlers run on the same list. STONE
    // and DISPENSER survive, leaving 2.
    this.act("explode " + kind + " 0 64 0 1", "destroyed 2");
    this.act("look 0 65 0", "STONE");
    this.act("look 0 63 0", "DISPENSER");
  }

  @Test
  public void onlyTheOwnerUsesAProtectedThing() {
    this.act("place alice DISPENSER 0 64 0", "done");
    this.act("interact bob 0 64 0", "cancelled");
    this.act("hold root STICK", "done");
    this.act("interact root 0 64 0", "done");
    assertTrue(this.told("[root] <BLOCK> This block belongs to alice. "));

    this.act("place alice STONE 1 64 0", "done");
    // STONE is not a protected thing, so bob may click it.
    this.act("interact bob 1 64 0", "done");
  }

  @Test
  public void blockCommandExplainsAndCounts() {
    this.act("alice /block", "done");
    assertTrue(this.told("[alice] <BLOCK> 'Block' protects blocks that you place from griefers."));

    this.act("place alice STONE 0 64 0", "done");
    this.act("alice /block help", "done");
    assertTrue(this.told("[alice] <BLOCK> You claim a block by placing it"));
    assertTrue(this.told("You have claimed 1 blocks."));
    // Checked before root asks, because the buffer keeps earlier text.
    assertFalse(this.told("If you are OP"));
    // The server lowercases the label only to look it up, so "/BLOCK HELP" still reaches the
    // plug-in.
    this.act("root /BLOCK HELP", "done");
    assertTrue(this.told("If you are OP"));

    this.act("alice /block foo", "done");
    assertTrue(this.told("[alice] <BLOCK> We don't know the meaning of the word 'foo'. "));
    this.act("console /block", "done");
    assertFalse(this.told("[console]"));
  }

  @Test
  public void isNumericTakesDecimalsOnly() {
    assertTrue(new MyPlugin().isNumeric("12.5"));
    assertFalse(new MyPlugin().isNumeric("abc"));
  }
}
