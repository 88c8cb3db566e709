/*
 * JUnit tests for how an install inventory tracks Oracle homes: adding, renaming, moving, removing
 * and detaching homes, looking them up, applying conflict rules, and keeping them across save and
 * reload. setUp gives each test an empty inventory read from a fresh temporary root. Helpers build
 * paths under that root, format resource-bundle messages, and capture the message of an expected
 * exception, so tests can compare exact error text. Persistence tests call saveInventory, then
 * build a new inventory from the files on disk through read.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import oracle.sysman.oii.oiiv.OiivVerIndObjectRep;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryHomesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * UPD and IOE shorten the exception classes passed to err in the conflict tests.
   */
  private static final Class<OiiiInventoryUpdateException> UPD = OiiiInventoryUpdateException.class;
  private static final Class<IOException> IOE = IOException.class;
  private String m_root;
  private OiiiInstallInventory inv;

  /**
   * Each call builds a new OiiiInstallAreaControl for m_root, so calling it after a save gives an
   * inventory made from the files just written.
   */
  private OiiiInstallInventory read() throws IOException {
    return new OiiiInstallAreaControl(m_root).getInstallInventory();
  }

  private String loc(String name) { return new File(m_root, name).getPath(); }
  private static String msg(String key, Object... args) { return OiixResourceBundle.getString(key, args); }
  /**
   * assertThrows fails unless the runnable throws c or a subclass; the returned message is then
   * compared with text built by msg.
   */
  private static String err(Class<? extends Exception> c, ThrowingRunnable r) { return assertThrows(c, r).getMessage(); }
  private static String type(int t) { return OiiiOracleHomeInfo.getHomeTypeString(t); }

  /**
   * Parent folders are created first, because writes such as ContentsXML/inventory.xml target
   * folders that do not yet exist in a fresh temporary root.
   */
  private static void write(File f, String text) throws IOException {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
  }

  @Before public void setUp() throws IOException {
    m_root = tmp.getRoot().getPath();
    inv = read();
  }

  /**
   * An empty root reads as no homes, while an inventory.xml whose elements are never closed makes
   * the read fail with OiiiInstallInventoryReadException.
   */
  @Test public void readHomesMissingAndUnparsable() throws Exception {
    assertTrue(inv.getHomes().isEmpty());
    write(new File(m_root, "ContentsXML/inventory.xml"), "<INVENTORY><HOME_LIST>");
    assertThrows(OiiiInstallInventoryReadException.class, () -> read());
  }

  @Test public void addHomes() throws Exception {
    // Indexes start at 1 and go up by one; addNewHome returns the bare index, while addHome
    // returns the home info, and a home added by addNewHome has an empty name.
    assertEquals(1, inv.addNewHome(loc("a"), 0));
    assertEquals(2, inv.addHome("b", loc("b"), 1).getIndex());
    assertEquals("", inv.getHomeInfo(1).getName());
  }

  @Test public void renameAndMove() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0);
    // A name containing a space is refused, and the message carries the type string of the home's
    // type 0.
    assertEquals(msg("S_ERR_BAD_HOME_NAME", type(0)), err(UPD, () -> inv.renameHome(a, "bad name")));
    inv.renameHome(a, "a2");
    inv.moveHome(a, loc("a2"));
    // Name lookup ignores case, so "A2" finds the home renamed to "a2"; renaming and moving also
    // leave the home marked dirty.
    assertEquals(loc("a2"), inv.getHomeWithName("A2").getLocation());
    assertTrue(a.isDirty());
  }

  @Test public void removeAndDetach() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0), b = inv.addHome("b", loc("b"), 0);
    new File(loc("a")).mkdir();
    new File(loc("b")).mkdir();
    // The component at index 1 makes home a non-empty, so removeHome refuses and only
    // removeHomeForce removes it; a second detachHome of b returns false.
    inv.addCompInvEntry(new OiiiInstallCompInvEntry(new OiiiCompInstallID("c", new OiiiVersion("1.0"), false)), 1);
    assertEquals(msg("S_ERR_HOME_NOT_EMPTY"), err(UPD, () -> inv.removeHome(a)));
    assertTrue(inv.removeHomeForce(a, true));
    assertTrue(inv.detachHome(b));
    assertFalse(inv.detachHome(b));
    assertTrue(inv.getHomes().isEmpty() && a.isRemoved() && b.isRemoved());
    // A removed home's location stays reachable by index, and only the force-removed home's folder
    // is deleted on save, while the detached home's folder stays.
    assertEquals(loc("a"), inv.getHomeLocation(1));
    inv.saveInventory(inv.getVerIndRep(), null);
    assertFalse(new File(loc("a")).exists());
    assertTrue(new File(loc("b")).exists());
  }

  @Test public void lookups() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0), w = inv.addHome("w", loc("w"), 1);
    w.setCRSHome(true);
    assertSame(w, inv.getCRSHomeInfo());
    // getHomes with a type returns only homes of that type: here the single type 1 home, w.
    assertEquals(1, inv.getHomes(1).size());
    assertSame(w, inv.getHomeWithLocation(loc("w")));
    // The type-aware location lookup needs both location and type to match, so asking for type 1
    // at a's location gives null.
    assertSame(a, inv.getHomeWithLocation(loc("a"), 0));
    assertNull(inv.getHomeWithLocation(loc("a"), 1));
    assertSame(a, inv.getHomeWithName("A"));
    assertSame(w, inv.getHomeInfo(2, inv.getOracleHomes()));
    inv.detachHome(a);
    // Once detached, index 1 is gone from getHomeInfo, but getOracleHomeLocation still gives its
    // location.
    assertNull(inv.getHomeInfo(1));
    assertEquals(loc("a"), inv.getOracleHomeLocation(1));
    assertEquals(OiixPlatform.getCurrentPlatform(), inv.getPlatform());
  }

  /**
   * The version-independent representation carries live and removed homes separately: the copy
   * rebuilt from it has one of each.
   */
  @Test public void verIndFormAndMergeByLocation() throws Exception {
    inv.addHome("a", loc("a"), 0);
    inv.detachHome(inv.addHome("b", loc("b"), 0));
    OiivVerIndObjectRep old = inv.getVerIndRep();
    OiiiInstallInventory copy = new OiiiInstallInventory(old);
    assertTrue(copy.getHomes().size() == 1 && copy.getRemovedHomes().size() == 1);
    inv.getHomeWithName("a").renameTo("a2");
    inv.addHome("c", loc("c"), 0);
    // Merging into the old representation matches homes by location: a keeps its slot under the
    // new name "a2", b stays, and c is appended third, so there are 3 entries.
    Vector reps = (Vector) inv.mergeVerIndRep(old).getObjectForName("oracleHomes");
    assertEquals(3, reps.size());
    assertEquals("a2", ((OiivVerIndObjectRep) reps.get(0)).getObjectForName("name"));
    assertEquals(loc("c"), ((OiivVerIndObjectRep) reps.get(2)).getObjectForName("location"));
  }

  /**
   * Round trip of CRS flag, node list, home properties, removed homes and index numbering through
   * save and reload.
   */
  @Test public void saveAndReload() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0);
    a.setCRSHome(true);
    a.setNodeList(new String[] {"n1", "n2"});
    a.setDirty(true);
    inv.addHome("b", loc("b"), 1);
    inv.detachHome(inv.addHome("r", loc("r"), 0));
    inv.saveInventory(inv.getVerIndRep(), null);
    // Only the dirty CRS home gets an oraInst.loc, holding "inventory_loc=" plus the inventory
    // root; home b, which is not a CRS home, gets none.
    assertEquals("inventory_loc=" + m_root, new String(Files.readAllBytes(new File(loc("a"), "oraInst.loc").toPath()), "UTF-8").trim());
    assertFalse(new File(loc("b"), "oraInst.loc").exists());
    // The home properties file is written after the save, so the reload must read it from the
    // home's own properties location.
    write(new File(OiiiInstallAreaControl.getOHPropertiesFileLoc(loc("a"))),
        "<HOME_PROPERTIES><PROPERTY NAME=\"k\" VAL=\"v\"/></HOME_PROPERTIES>");

    OiiiInstallInventory re = read();
    OiiiOracleHomeInfo a2 = re.getHomeWithName("a"), r = re.getRemovedHomes().get(0);
    assertTrue(a2.getIndex() == 1 && loc("a").equals(a2.getLocation()) && a2.isCRSHome() && !a2.isRemoved());
    assertEquals(Arrays.asList("n1", "n2"), a2.getNodeList());
    assertEquals("v", a2.getProperties().getProperty("k"));
    assertEquals("b", re.getHomes(1).get(0).getName());
    // The removed home r keeps name and index 3, and the next add gets 4, so indexes of removed
    // homes are not reused.
    assertTrue(r.isRemoved() && r.getIndex() == 3 && "r".equals(r.getName()));
    assertNotNull(re.getInvDetails(1).getInstallerVersion());
    assertEquals(4, re.addHome("d", loc("d"), 0).getIndex());
  }

  /**
   * main prints a saved serialized inventory to standard output and reports a missing file on
   * standard error.
   */
  @Test public void mainPrintsSerializedInventory() throws Exception {
    inv.addHome("a", loc("a"), 0);
    inv.saveInventory(inv.getVerIndRep(), null);
    // The original streams are kept and restored in finally, so a failing call cannot leave later
    // tests writing into the byte buffers.
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
    try {
      System.setOut(new PrintStream(o, true));
      System.setErr(new PrintStream(e, true));
      OiiiInstallInventory.main(new String[] {loc("Contents/inventory.ser")});
      OiiiInstallInventory.main(new String[] {loc("none")});
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    assertTrue(o.toString().contains("name=a") && o.toString().contains("location=" + loc("a")));
    assertTrue(e.toString().contains("Exception java.io.FileNotFoundException"));
  }

  /**
   * Conflict checks on addHome, each reported as IOException with its own message.
   */
  @Test public void addHomeConflictRulesInOrder() throws Exception {
    inv.addHome("a", loc("a"), 1);
    // Same location but a different type gives S_CONFLICTING_HOME_EXISTS; the same name in other
    // case at a new location gives a name conflict citing "A".
    assertEquals(msg("S_CONFLICTING_HOME_EXISTS", type(0), loc("a"), type(1)), err(IOE, () -> inv.addHome("a", loc("a"), 0)));
    assertEquals(msg("S_CONFLICTING_HOME_NAME_EXISTS", type(0), "A", type(1)), err(IOE, () -> inv.addHome("A", loc("x"), 0)));
    inv.detachHome(inv.addHome("r1", loc("r1"), 0));
    inv.detachHome(inv.addHome("r2", loc("r2"), 0));
    // Using the name of one removed home with the location of another removed home is refused with
    // S_CONFLICTING_HOMES.
    assertEquals(msg("S_CONFLICTING_HOMES", "r1", loc("r2")), err(IOE, () -> inv.addHome("r1", loc("r2"), 0)));
  }

  /**
   * Adding at a detached home's location revives that same object with its old index 1, taking the
   * new name "a2" and type 1, so the removed list empties and the next new index is 3.
   */
  @Test public void revivalKeepsOldIndex() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0);
    inv.addHome("b", loc("b"), 0);
    inv.detachHome(a);
    OiiiOracleHomeInfo r = inv.addHome("a2", loc("a"), 1);
    assertTrue(a == r && r.getIndex() == 1 && !r.isRemoved() && "a2".equals(r.getName()) && r.getHomeType() == 1);
    assertTrue(inv.getRemovedHomes().isEmpty());
    assertEquals(3, inv.addHome("c", loc("c"), 0).getIndex());
  }

  /**
   * Renaming a live home to a name held by a removed home renames the removed one to REMOVED_ plus
   * the name plus a counter. REMOVED_x_0 is already taken here, so x becomes REMOVED_x_1.
   */
  @Test public void renameMovesRemovedHomeOutOfTheWay() throws Exception {
    String longName = new String(new char[128]).replace('\0', 'n');
    inv.detachHome(inv.addHome("x", loc("x"), 0));
    inv.detachHome(inv.addHome("REMOVED_x_0", loc("y"), 0));
    inv.detachHome(inv.addHome(longName, loc("z"), 0));
    OiiiOracleHomeInfo live = inv.addHome("live", loc("l"), 0), other = inv.addHome("o", loc("o"), 0);
    inv.renameHome(live, "x");
    assertEquals("REMOVED_x_1", inv.getHomeInfo(1, inv.getRemovedHomes()).getName());
    // For a 128-character name the renamed removed home stays 128 characters long, starting
    // REMOVED_ and ending _0, so part of the name is cut; a second live home then cannot take the
    // name now held by live.
    inv.renameHome(live, longName);
    String moved = inv.getHomeInfo(3, inv.getRemovedHomes()).getName();
    assertEquals(128, moved.length());
    assertTrue(moved.startsWith("REMOVED_nnn") && moved.endsWith("n_0"));
    assertEquals(msg("S_CONFLICTING_HOME_NAME_EXISTS", type(0), longName, type(0)), err(UPD, () -> inv.renameHome(other, longName)));
  }

  /**
   * moveHome refuses a removed home's location and a live home's location, each with its own
   * message, and the home keeps its location after both refusals.
   */
  @Test public void moveHomeRefusesHeldLocation() throws Exception {
    OiiiOracleHomeInfo a = inv.addHome("a", loc("a"), 0);
    inv.addHome("b", loc("b"), 1);
    inv.detachHome(inv.addHome("r", loc("r"), 1));
    assertEquals(msg("S_CONFLICTING_REMOVED_HOME_EXISTS", type(0), loc("r"), type(1)), err(UPD, () -> inv.moveHome(a, loc("r"))));
    assertEquals(msg("S_CONFLICTING_HOME_EXISTS", type(0), loc("b"), type(1)), err(UPD, () -> inv.moveHome(a, loc("b"))));
    assertEquals(loc("a"), a.getLocation());
  }
}
