/*
 * Tests for one-off patch entries: creating and adding them, the order of rules checked on add,
 * lookup by name, home name or index, removal, bug and file conflict checks, persistence, upgrade
 * of entries saved without INST_VER, and keeping unknown XML. setUp saves home OH1 at index 1, and
 * index 0, each holding component a 1.0, then reloads. Helpers build raw Vectors and
 * base-component pairs the API takes; assertRefused runs a job and checks the OiiiOneoffException
 * message.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryOneoffsTest {

  @Rule public TemporaryFolder m_tmp = new TemporaryFolder();
  private static final OiiiCompInstallID A = id("a", "1.0");
  private String m_root, m_loc;
  private OiiiInstallInventory m_inv;

  private static OiiiCompInstallID id(String name, String ver) {
    return new OiiiCompInstallID(name, new OiiiVersion(ver), false);
  }

  /**
   * Vector.equals compares elements in order, so results can be checked against v(...) directly.
   */
  private static Vector v(Object... items) {
    return new Vector(Arrays.asList(items));
  }

  /**
   * Pairs every given component ID with the same home index.
   */
  private static Vector base(int home, OiiiCompInstallID... ids) {
    Vector pairs = new Vector();
    for (OiiiCompInstallID cid : ids) pairs.add(new OiiiCompIdOhPair(cid, home));
    return pairs;
  }

  private OiiiInstallInventory reload() throws Exception {
    return m_inv = new OiiiInstallAreaControl(m_root).getInstallInventory();
  }

  /** A home "OH1" (index 1) and index 0, each holding component a 1.0 read from disk. */
  @Before public void setUp() throws Exception {
    m_root = m_tmp.newFolder("inv").getPath();
    m_loc = m_tmp.newFolder("oh").getPath();
    reload().addHome("OH1", m_loc, 0).setDirty(true);
    m_inv.addCompInvEntry(new OiiiInstallCompInvEntry(A), 1);
    m_inv.addCompInvEntry(new OiiiInstallCompInvEntry(A), 0);
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    reload();
  }

  /**
   * Creates a rollbackable one-off at index 1 on base component A, attaches patched files loaded
   * relative to the home, and adds it by the home name "OH1".
   */
  private OiiiInstallOneoffInvEntry add(String oneoff, Vector bugs, String... files) throws Exception {
    OiiiInstallOneoffInvEntry e = m_inv.createOneoffInvEntry(oneoff, base(1, A), bugs, true, 1);
    for (String f : files) e.addFilePatched(OiiiInstallAreaControl.getInstallAreaControl().loadFiles(m_loc, f));
    m_inv.addOneoffInvEntry(e, "OH1");
    return e;
  }

  /**
   * Always adds p1 with bug "1" at index 1, so the message shows which rule is checked first for
   * the given base components.
   */
  private void addAgain(Vector baseComps) throws Exception {
    m_inv.addOneoffInvEntry(new OiiiInstallOneoffInvEntry("p1", baseComps, v("1"), true, 1, ""), 1);
  }

  private interface Job { void run() throws Exception; }

  /**
   * Only OiiiOneoffException is caught; any other exception escapes and fails the test, and the
   * caught one is returned for further checks.
   */
  private static OiiiOneoffException assertRefused(String key, Object[] args, Job job) throws Exception {
    try {
      job.run();
    } catch (OiiiOneoffException e) {
      assertEquals(OiixResourceBundle.getString(key, args), e.getMessage());
      return e;
    }
    throw new AssertionError("refused expected: " + key);
  }

  /**
   * Asks for conflicts of one file, with its owner, in OH1 and returns the IDs of the one-offs
   * found.
   */
  private Vector conflicts(String file, String owner) {
    Vector found = new Vector();
    m_inv.filesHaveConflicts("OH1", v(new OiiiFileMapFileEntry(file, owner)), found);
    return found;
  }

  @Test public void createRefusesDuplicateAndDefaultsXmlLocation() throws Exception {
    // Creating does not register the entry: it is not found until added. The home name "oh1"
    // matches OH1 regardless of case, and the XML location defaults to inventory/oneoffs/<name>
    // under the home.
    OiiiInstallOneoffInvEntry e = m_inv.createOneoffInvEntry("p1", base(1, A), v("1"), false, "oh1");
    assertNull(m_inv.getOneoffInvEntry("p1", 1));
    assertEquals(new File(m_loc, "inventory/oneoffs/p1").getPath(), new File(e.getXMLInvLocation()).getPath());
    m_inv.addOneoffInvEntry(e, 1);
    assertRefused("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", new Object[] {"p1", "OH1"},
        () -> m_inv.createOneoffInvEntry("p1", base(1, A), false, 1));
  }

  @Test public void addMakesFolderLinksBaseCompAndDirtiesHome() throws Exception {
    OiiiInstallOneoffInvEntry e = add("p1", v("1"));
    assertSame(e, m_inv.getOneoffInvEntry("p1", 1));
    // Adding creates the XML folder, links the one-off to its base component entry, and marks the
    // home dirty.
    assertTrue(new File(e.getXMLInvLocation()).isDirectory());
    assertTrue(((OiiiInstallCompInvEntry)m_inv.getCompInvEntry(A, 1)).getOneoffsVect().contains(e));
    assertTrue(m_inv.getHomeInfo(1).isDirty());
  }

  @Test public void findByNameIndexAndAll() throws Exception {
    OiiiInstallOneoffInvEntry e = add("p1", v("1"));
    OiiiInstallOneoffInvEntry e0 = m_inv.createOneoffInvEntry("p0", base(0, A), true, "Independent Products");
    // Index 0 is reached by the name "Independent Products" in any case, and a lookup by one-off
    // name alone searches every home.
    m_inv.addOneoffInvEntry(e0, "INDEPENDENT products");
    assertSame(e, m_inv.getOneoffInvEntry("p1"));
    assertSame(e, m_inv.getOneoffInvEntry("p1", "oh1"));
    assertSame(e0, m_inv.getOneoffInvEntry("p0"));
    assertSame(e0, m_inv.getOneoffInvEntry("p0", 0));
    assertEquals(v(e), m_inv.getAllOneoffInvEntries(m_inv.getHomeInfo(1)));
    assertEquals(v(e0), m_inv.getAllOneoffInvEntries("independent products"));
    // An unknown home name gives null from getAllOneoffInvEntries but a refusal from
    // getOneoffInvEntry.
    assertNull(m_inv.getAllOneoffInvEntries("nohome"));
    assertRefused("S_ONEOFF_INVALID_HOME", new Object[] {"nohome"}, () -> m_inv.getOneoffInvEntry("p1", "nohome"));
  }

  @Test public void removeUndoesAddAndRefusesAbsentOneoff() throws Exception {
    OiiiInstallOneoffInvEntry e = add("p1", v("1"), "bin/f");
    // Clearing dirty first lets the later assert show that the removal itself marks the home
    // dirty.
    m_inv.getHomeInfo(1).setDirty(false);
    m_inv.removeOneoffInvEntry(e);
    assertEquals(v(), m_inv.getAllOneoffInvEntries(1));
    assertTrue(((OiiiFileMapFileEntry)e.getFilesPatched().get(0)).getReferencerOneoffs().isEmpty());
    assertFalse(((OiiiInstallCompInvEntry)m_inv.getCompInvEntry(A, 1)).getOneoffsVect().contains(e));
    assertFalse(new File(e.getXMLInvLocation()).exists());
    assertTrue(m_inv.getHomeInfo(1).isDirty());
    assertRefused("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME", new Object[] {"p1"}, () -> m_inv.removeOneoffInvEntry(e));
  }

  @Test public void conflictChecksReportEachOneoffOnce() throws Exception {
    OiiiOneoffInstallID p1 = add("p1", v("1", "2"), "bin/f").getID();
    OiiiOneoffInstallID p2 = add("p2", v("3")).getID();
    Vector found = new Vector();
    OiiiFileMapFileEntry f = new OiiiFileMapFileEntry("bin/f", null);
    // The file is passed twice, yet p1 is reported once.
    assertTrue(m_inv.filesHaveConflicts("OH1", v(f, f), found));
    assertEquals(v(p1), found);
    // Bug 2 is in p1 and bug 3 in p2, so both are reported.
    assertTrue(m_inv.anyBugsPatched("OH1", v("2", "3"), found = new Vector()));
    assertEquals(v(p1, p2), found);
    // Bugs 1 and 2 cover all of p1's bugs but not p2's bug 3, so the list is not a superset and p2
    // is reported.
    assertFalse(m_inv.isBugsSuperset("OH1", v("1", "2"), found = new Vector()));
    assertEquals(v(p2), found);
    // Bug 1 is shared with p1 but p1's bug 2 is missing, so p1 conflicts. In the list 1, 2, 4, p1
    // is covered and p2 shares nothing, so there is no conflict.
    assertTrue(m_inv.bugsHaveConflicts("OH1", v("1"), found = new Vector()));
    assertEquals(v(p1), found);
    assertFalse(m_inv.bugsHaveConflicts("OH1", v("1", "2", "4"), new Vector()));
  }

  @Test public void saveAndReloadKeepsOneoffs() throws Exception {
    OiiiOneoffInstallID p1 = add("p1", v("1", "2"), "bin/f").getID();
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    OiiiInstallOneoffInvEntry e = reload().getOneoffInvEntry("p1", 1);
    assertEquals(A, ((OiiiCompIdOhPair)e.getBaseComps().get(0)).getCompID());
    assertEquals(v("1", "2"), e.getBugs());
    assertTrue(e.isRollbackable());
    assertEquals(OiicInstVersion.getInstallerVersion(), e.getInstallerVersion());
    // After reload the file map still links bin/f to p1.
    assertEquals(v(p1), conflicts("bin/f", null));
  }

  @Test public void addRulesApplyInOrder() throws Exception {
    add("p1", v("1", "2"));
    OiiiCompInstallID b = id("b", "1.0");
    // each entry below is p1 again, with bug 1 in conflict: the first rule broken is reported
    assertRefused("S_ONEOFF_HAS_NO_BASECOMPS", new Object[] {"p1"}, () -> addAgain(v()));
    assertRefused("S_ONEOFF_BASECOMP_NOT_IN_INVENTORY", new Object[] {"p1", "<b, 1.0> <a, 2.0> "},
        () -> addAgain(base(1, b, id("a", "2.0"))));
    assertRefused("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", new Object[] {"p1", "OH1"}, () -> addAgain(base(1, A)));
    // p2's bug 1 conflicts with p1, and the exception lists p1 among its conflicts.
    assertEquals(v(new OiiiOneoffInstallID("p1")), assertRefused("S_ONEOFF_BUGS_CONFLICTING", new Object[] {"p2"},
        () -> add("p2", v("1"))).getOneoffConflicts());
    // When one base component is found and one is not, the entry is accepted and only A remains as
    // a base component.
    OiiiInstallOneoffInvEntry e = m_inv.createOneoffInvEntry("p3", base(1, b, A), v("1", "2", "9"), true, 1);
    m_inv.addOneoffInvEntry(e, 1);
    assertEquals(1, e.getBaseComps().size());
    assertEquals(A, ((OiiiCompIdOhPair)e.getBaseComps().get(0)).getCompID());
  }

  /**
   * A file given with an owner is matched inside that owner: x.class under lib/a.jar is found, but
   * not without the owner. With the owner, the absolute /abs/y still matches its plain entry,
   * while the relative z does not.
   */
  @Test public void compositeFileLookedUpInOwnerThenRootPathInHome() throws Exception {
    OiiiInstallOneoffInvEntry e = add("p1", v("1"), "/abs/y", "z");
    e.addFilePatched(OiiiInstallAreaControl.getInstallAreaControl().loadFiles(m_loc, "lib/a.jar", "x.class"));
    Vector p1 = v(e.getID());
    assertEquals(p1, conflicts("x.class", "lib/a.jar"));
    assertEquals(v(), conflicts("x.class", null));
    assertEquals(p1, conflicts("/abs/y", "lib/a.jar"));
    assertEquals(v(), conflicts("z", "lib/a.jar"));
  }

  @Test public void legacyOneoffIsUpgradedOnRead() throws Exception {
    OiiiInstallOneoffInvEntry e = add("p1", v("1"), "bin/f");
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    Path comps = new File(m_loc, "inventory/ContentsXML/comps.xml").toPath();
    String text = new String(Files.readAllBytes(comps), "UTF-8");
    // Removing every INST_VER attribute, with its leading space and quoted value, makes the saved
    // entries look legacy.
    Files.write(comps, text.replaceAll(" INST_VER=\"[^\"]*\"", "").getBytes("UTF-8"));
    e = reload().getOneoffInvEntry("p1", 1);
    // Reading the legacy entry marks the home dirty, sets the current installer version and leaves
    // the inventory file list empty, while the file map still works; the next save writes XML_LOC
    // and INST_VER back.
    assertTrue(m_inv.getHomeInfo(1).isDirty());
    assertEquals(OiicInstVersion.getInstallerVersion(), e.getInstallerVersion());
    assertTrue(e.getInvFilesList().isEmpty());
    assertEquals(v(e.getID()), conflicts("bin/f", null));
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    text = new String(Files.readAllBytes(comps), "UTF-8");
    assertTrue(text.contains("XML_LOC=\"" + e.getXMLInvLocation() + "\"") && text.contains(" INST_VER="));
  }

  private static void replace(Path file, String from, String to) throws Exception {
    Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace(from, to).getBytes("UTF-8"));
  }

  /**
   * Unknown attributes and elements added to comps.xml and inventory.xml must survive a reload and
   * a save with home 1 marked dirty, with FUTURE_HL still ahead of the first HOME element, and the
   * known data must still read back.
   */
  @Test public void unknownXmlPartsSurviveReadAndSave() throws Exception {
    add("p1", v("1"));
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    Path comps = new File(m_loc, "inventory/ContentsXML/comps.xml").toPath();
    Path homes = new File(m_root, "ContentsXML/inventory.xml").toPath();
    String[] kept = {"<ONEOFF_LIST FUTURE=\"y\">", "<FUTURE_ONEOFF_ELEM A=\"1\">", "<X/>",
                     "<INVENTORY FUTURE=\"i\">", "<FUTURE_INV A=\"2\"/>", "<HOME_LIST FUTURE=\"h\">", "<FUTURE_HL/>"};
    replace(comps, "<ONEOFF_LIST>", kept[0] + kept[1] + kept[2] + "</FUTURE_ONEOFF_ELEM>");
    replace(homes, "<INVENTORY>", kept[3] + kept[4]);
    replace(homes, "<HOME_LIST>", kept[5] + kept[6]);
    reload().getHomeInfo(1).setDirty(true);
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    String text = new String(Files.readAllBytes(comps), "UTF-8") + new String(Files.readAllBytes(homes), "UTF-8");
    for (String k : kept) assertTrue(k, text.contains(k));
    assertTrue(text.indexOf(kept[6]) < text.indexOf("<HOME "));
    reload();
    assertEquals("OH1", m_inv.getHomeInfo(1).getName());
    assertNotNull(m_inv.getCompInvEntry(A, 1));
    assertNotNull(m_inv.getOneoffInvEntry("p1", 1));
  }

  @Test public void legacyOneoffOfIndependentProductsIsUpgraded() throws Exception {
    m_inv.addOneoffInvEntry(m_inv.createOneoffInvEntry("p0", base(0, A), v(), true, 0), 0);
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    // One-offs of index 0 are stored in comps.xml under the inventory root, not in a home, and
    // their legacy form is upgraded on read the same way.
    Path comps = new File(m_root, "ContentsXML/comps.xml").toPath();
    String text = new String(Files.readAllBytes(comps), "UTF-8");
    Files.write(comps, text.replaceAll(" INST_VER=\"[^\"]*\"", "").getBytes("UTF-8"));
    assertEquals(OiicInstVersion.getInstallerVersion(),
                 reload().getOneoffInvEntry("p0", 0).getInstallerVersion());
  }
}
