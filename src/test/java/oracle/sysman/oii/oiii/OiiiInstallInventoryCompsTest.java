/*
 * Helpers open an inventory area under a temporary folder, add homes and entries, save with no
 * node list, and send stderr to a buffer to check what the inventory logs. Many tests save, then
 * reopen the same area, so the asserts see only what was written and read back. open replaces m_ac
 * and m_inv together, so entries obtained before a reopen belong to the old inventory. stderr is
 * restored after every test, because capture replaces it.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Components of the inventory: load, attach, dirty marking, save, size, streams, log. */
public class OiiiInstallInventoryCompsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * stderr as it was when the class loaded, put back after each test because capture swaps it.
   */
  private static final PrintStream ERR = System.err;
  private static final OiiiVersion V1 = new OiiiVersion("1.0");
  /**
   * The buffer that capture sends stderr to. It is a fresh one for each test instance.
   */
  private final ByteArrayOutputStream m_log = new ByteArrayOutputStream();
  private OiiiInstallAreaControl m_ac;
  private OiiiInstallInventory m_inv;

  @After public void restoreErr() { System.setErr(ERR); }

  private void open(String root) throws IOException {
    m_ac = new OiiiInstallAreaControl(root);
    m_inv = m_ac.getInstallInventory();
  }
  private String dir(String name) { return new File(tmp.getRoot(), name).getPath(); }
  /**
   * Makes the folder first; the new home takes the next free index.
   */
  private OiiiOracleHomeInfo home(String name) throws IOException {
    new File(dir(name)).mkdirs();
    return m_inv.addHome(name, dir(name), 0);
  }
  /** A new area "inv" with home h1. */
  private OiiiOracleHomeInfo start() throws IOException { open(dir("inv")); return home("h1"); }
  /**
   * The false flag makes an ordinary home component, unlike the true flag used for components at
   * index 0.
   */
  private static OiiiCompInstallID id(String name, String ver) { return new OiiiCompInstallID(name, new OiiiVersion(ver), false); }
  private static OiiiPatchInstallID pid(String name, boolean bNOH) { return new OiiiPatchInstallID(name, V1, bNOH); }
  /**
   * Returns the entry so that tests can set it up in the same expression.
   */
  private <T extends OiiiInstallCompInvEntry> T add(T entry, int index) { m_inv.addCompInvEntry(entry, index); return entry; }
  private OiiiInstallCompInvEntry add(String name, String ver, int index) { return add(new OiiiInstallCompInvEntry(id(name, ver)), index); }
  /**
   * A null node list means nothing is copied to other nodes.
   */
  private void save() throws Exception { m_inv.saveInventory(m_inv.getVerIndRep(), null); }
  /**
   * Reads the whole file into memory, so the returned stream holds no file open.
   */
  private InputStream in(String file) throws IOException { return new ByteArrayInputStream(Files.readAllBytes(new File(file).toPath())); }
  private void capture() { System.setErr(new PrintStream(m_log, true)); }
  /**
   * Fills the placeholders the way the code under test is expected to build its messages.
   */
  private static String r(String key, Object... args) { return OiixResourceBundle.getString(key, args); }
  @SafeVarargs private static <T> Vector<T> vec(T... items) { return new Vector<T>(Arrays.asList(items)); }

  /** Saves, in another area, a home "att" holding C 1.0 with dep and a referencer of home 7. */
  private String foreignHome(OiiiCompIdOhPair dep) throws Exception {
    // A separate area: the home "att" exists on disk but is unknown to "inv" until it is attached.
    // Home 7 does not exist in "inv" either.
    open(dir("other"));
    OiiiOracleHomeInfo h = m_inv.addHome("o", dir("att"), 0);
    OiiiInstallCompInvEntry c = add("C", "1.0", h.getIndex());
    c.getDependees().add(dep);
    c.addReferencer(new OiiiCompIdOhPair(id("R", "1.0"), 7));
    h.setDirty(true);
    save();
    return h.getLocation();
  }

  @Test public void loadsHomeCompsOnDemandLinked() throws Exception {
    int h = start().getIndex();
    add("A", "1.0", h).getConfigTools().add("netca");
    add(new OiiiInstallPatchInvEntry(pid("P", false), id("A", "1.0")), h);
    OiiiPatchSetInstallID psId = new OiiiPatchSetInstallID("PS", V1, false);
    add(new OiiiInstallPatchSetInvEntry(psId, vec(pid("P", false))), h);
    m_inv.addOneoffInvEntry(m_inv.createOneoffInvEntry("1234", vec(new OiiiCompIdOhPair(id("A", "0.9"), h)), vec(), true, h), h);
    // After the save the area is reopened, so entries, patch links and the config tool must come
    // from the saved files.
    save();
    open(dir("inv"));
    OiiiInstallCompInvEntry a = m_inv.getInstallCompInvEntry(id("A", "1.0"), h);
    OiiiInstallPatchInvEntry p = (OiiiInstallPatchInvEntry)m_inv.getInstallCompInvEntry(pid("P", false), h);
    // The three entries added directly are A, P and PS. The one-off added through
    // addOneoffInvEntry is not among them.
    assertEquals(3, m_inv.getAllCompsVect(h).size());
    assertTrue(a.getPatchInvEntry() == p && p.getBaseInvEntry() == a && a.getAreaControl() == m_ac && a.getOHIndex() == h);
    assertTrue(psId.equals(p.getPSetID()) && p.getPSetOHIndex() == h);
    assertEquals("1234", a.getOneoffsVect().get(0).getID().getID());
    assertEquals(Arrays.asList("netca"), a.getConfigTools());
    m_inv.initPartialLoad(3);
    assertEquals(4, m_inv.getCompOHsList().size());
  }

  @Test public void unreadableCompsXmlLoadsNothing() throws Exception {
    OiiiOracleHomeInfo h = start();
    File f = new File(m_ac.getXMLCompsFileLoc(h.getIndex()));
    f.getParentFile().mkdirs();
    // A truncated comps.xml yields an empty list and a logged read error naming the home, not an
    // exception.
    Files.write(f.toPath(), "<PRD_LIST><COMP".getBytes());
    capture();
    assertTrue(m_inv.getAllCompsVect(h.getIndex()).isEmpty());
    assertTrue(m_log.toString().contains(r("S_LOG_INV_READ_HOME_ERROR", h.getLocation())));
  }

  @Test public void attachBindsDependees() throws Exception {
    String loc = foreignHome(new OiiiCompIdOhPair(id("D", "1.0"), 0));
    OiiiOracleHomeInfo dh = start();
    OiiiInstallCompInvEntry d = add("D", "1.5", dh.getIndex());
    // The int array lists the homes to bind dependees in, and the node list is stored on the new
    // home. The final true makes it a CRS home, as the asserts show.
    m_inv.attachHome("att", loc, 0, new int[] {dh.getIndex()}, new String[] {"n1"}, true);
    OiiiOracleHomeInfo ah = m_inv.getHomeWithName("att");
    assertTrue(ah.isDirty() && ah.isCRSHome() && dh.isDirty());
    assertEquals(Arrays.asList("n1"), ah.getNodeList());
    OiiiInstallCompInvEntry c = m_inv.getInstallCompInvEntry(id("C", "1.0"), ah.getIndex());
    // C's dependee D 1.0 at index 0 is rebound to dh, where D 1.5 exists: same name, at least the
    // version asked for.
    assertEquals(dh.getIndex(), c.getDependees().get(0).getOHIndex());
    // The referencer in home 7 is dropped, and D gains C of the attached home as a referencer.
    assertTrue(c.getReferencers().isEmpty() && d.getReferencers().get(0).getOHIndex() == ah.getIndex());
    assertEquals(id("C", "1.0"), d.getReferencers().get(0).getCompID());
  }

  @Test public void savedCompsReload() throws Exception {
    OiiiOracleHomeInfo h = start();
    int i = h.getIndex();
    OiiiCompInstallID nId = new OiiiCompInstallID("N", new OiiiVersion("2.0"), true);
    // N carries the true flag and is put at index 0, so A's dependee there must come back with the
    // flag after the reload.
    add(new OiiiInstallCompInvEntry(nId), 0);
    OiiiInstallCompInvEntry a = add("A", "1.0", i);
    a.setJarName("a.jar");
    a.setFileSize(42);
    a.setClonable(false);
    a.getDependees().add(new OiiiCompIdOhPair(nId, 0));
    a.addReferencer(new OiiiCompIdOhPair(id("B", "1.0"), 5));
    h.setDirty(true);
    // Keeps the save's log output off the console.
    capture();
    save();
    // Index 0 and the home each get their own comps.ser and libs.xml, but no libs.ser.
    for (int k : new int[] {0, i}) {
      for (String f : new String[] {"Contents/comps.ser", "ContentsXML/libs.xml"}) {
        assertTrue(f, new File(m_ac.getInventoryLocForHome(k), f).isFile());
      }
      assertFalse(new File(m_ac.getInventoryLocForHome(k), "Contents/libs.ser").exists());
    }
    assertTrue(new File(m_ac.getXMLConfigFileLoc(i)).isFile());
    open(dir("inv"));
    OiiiInstallCompInvEntry a2 = m_inv.getInstallCompInvEntry(id("A", "1.0"), i);
    // A reloaded entry does not count as created in this session, and its non-clonable flag is
    // kept.
    assertFalse(a2.wasCreatedInThisSession() || a2.isClonable() || a2.getCompInstallID().isNOHComp());
    assertEquals("a.jar", a2.getJarName());
    assertEquals(42, a2.getFileSizeInfoEx().getSizeEx());
    OiiiCompIdOhPair d2 = a2.getDependees().get(0), r2 = a2.getReferencers().get(0);
    assertTrue(d2.getCompID().isNOHComp() && d2.getOHIndex() == 0 && r2.getOHIndex() == 5);
    assertEquals(Arrays.asList(nId, id("B", "1.0")), Arrays.asList(d2.getCompID(), r2.getCompID()));
  }

  @Test public void totalHomeSize() throws Exception {
    // gone is registered, but its folder is never made.
    OiiiOracleHomeInfo h = start(), gone = m_inv.addHome("g", dir("gone"), 0);
    add("A", "1.0", h.getIndex()).setFileSize(10);
    add("B", "1.0", h.getIndex()).setFileSize(32);
    // 10 + 32 = 42, the sum of the file sizes of the home's components.
    assertEquals(42, m_inv.getTotalHomeSize(h.getLocation()));
    for (String p : new String[] {tmp.newFolder("plain").getPath(), gone.getLocation()}) {
      // Both a plain folder that is not a home and a registered home whose folder is missing
      // throw, with the location in the message.
      try { m_inv.getTotalHomeSize(p); fail(p); }
      catch (OiiiNoSuchHomeException e) { assertEquals(r("S_HOME_LOC_NOT_FOUND", p), e.getMessage()); }
    }
  }

  @Test public void loadsFromStreams() throws Exception {
    int i = start().getIndex();
    add("A", "1.0", i);
    m_inv.addLibInvEntry(new OiiiLibInvEntry(new OiiiLibraryID("L", V1)), 0, i);
    save();
    OiiiInstallXMLReader rd = OiiiInstallXMLReader.getInstallXMLReader();
    // A fresh inventory, not tied to an area, that reads the saved files only through streams.
    OiiiInstallInventory s = new OiiiInstallInventory(false, m_inv.getPlatform());
    assertEquals("h1", ((OiiiOracleHomeInfo)s.loadHomesFromStream(in(m_ac.getXMLHomesFileLoc()), rd).get(0)).getName());
    OiiiInstallCompInvEntry a = (OiiiInstallCompInvEntry)s.loadCompsFromStream(i, in(m_ac.getXMLCompsFileLoc(i)), rd).get(0);
    assertTrue(id("A", "1.0").equals(a.getCompInstallID()) && a.getOHIndex() == i);
    assertEquals("L", s.loadLibsFromStream(i, in(m_ac.getXMLLibsFileLoc(i)), rd).getLibrariesOfType(0).get(0).getLibraryID().getName());
    // Index 9 has no home, so the read fails before the stream, here null, is touched.
    try { s.loadCompsFromStream(9, null, rd); fail(); }
    catch (OiiiInstallInventoryReadException e) { assertEquals(r("S_HOME_INDEX_NOT_FOUND", 9), e.getMessage()); }
  }

  @Test public void streamLibsStayWhenCompsLoadAfter() throws Exception {
    int i = start().getIndex();
    save();
    open(dir("inv"));
    String libs = "<LIBRARIES><LIB TYPE=\"2\" NAME=\"libB\" VER=\"5.0\"/></LIBRARIES>";
    // Libraries read from a stream before the components must survive the later load of the home's
    // files.
    m_inv.loadLibsFromStream(i, new ByteArrayInputStream(libs.getBytes()), OiiiInstallXMLReader.getInstallXMLReader());
    m_inv.getAllCompsVect(i);
    // Version 4.0 is asked for and 5.0 is found, as the stored library has at least that version.
    OiiiLibInvEntry b = m_inv.getCompatLibInvEntry(new OiiiLibraryID("libB", new OiiiVersion("4.0")), 2, i);
    assertEquals("5.0", b.getLibraryID().getVersion().getVerString());
  }

  @Test public void logsInventory() throws Exception {
    OiiiOracleHomeInfo h1 = start(), h2 = home("h2");
    add("I", "1.0", 0);
    add("A", "2.0", h1.getIndex());
    add("B", "1.0", h2.getIndex());
    h1.setDirty(true);
    capture();
    m_inv.logInvToLogFile();
    // Expected lines: a header, then the components outside homes (I 1.0), then each home with its
    // tag. The dirty h1 lists A 2.0, while the clean h2 only says it is not changed. The text ends
    // with NEW_LINE and println's separator.
    String s = OiiolTextLogger.getLogLevelStr(OiiolTextLogger.LOG_BASIC), home = s + "\t" + r("S_TL_OHOME");
    assertEquals(r("S_TL_CUR_INV") + s + r("S_TL_IND_PRODS") + s + "\t\tI 1.0" + home + "h1" + s + "\t\tA 2.0"
        + home + "h2" + s + "\t\t" + r("S_TL_OH_NOT_CHANGED") + OiiolTextLogger.NEW_LINE + System.lineSeparator(),
        m_log.toString());
  }

  @Test public void compatEntryIsFirstSameNameAtLeastVersion() throws Exception {
    int i = start().getIndex();
    OiiiInstallCompInvEntry a1 = add("A", "1.0", i), a2 = add("A", "2.0", i);
    // "A 1" takes the first entry of that name with at least that version, A 1.0. "1.0.1" skips it
    // for A 2.0, and "2.1" matches none.
    assertSame(a1, m_inv.getCompatCompEntry(id("A", "1"), i));
    assertSame(a2, m_inv.getCompatCompEntry(id("A", "1.0.1"), i));
    assertNull(m_inv.getCompatCompEntry(id("A", "2.1"), i));
  }

  @Test public void patchSetFindsNohPatchesInIndexZeroSkipsMissing() throws Exception {
    int i = start().getIndex();
    OiiiInstallPatchInvEntry p = add(new OiiiInstallPatchInvEntry(pid("P", false), id("Z", "1.0")), i);
    OiiiInstallPatchInvEntry q0 = add(new OiiiInstallPatchInvEntry(pid("Q", true), id("A", "1.0")), 0);
    OiiiPatchSetInstallID psId = new OiiiPatchSetInstallID("PS", V1, false);
    // P lies in the home, Q is flagged and lies at index 0, and M exists nowhere. setupRefsForVect
    // links P and Q to the set and skips M without error.
    add(new OiiiInstallPatchSetInvEntry(psId, vec(pid("P", false), pid("Q", true), pid("M", false))), i);
    m_inv.setupRefsForVect(i);
    // P's base component Z was never added, so P has no base entry.
    assertNull(p.getBaseInvEntry());
    assertTrue(psId.equals(p.getPSetID()) && psId.equals(q0.getPSetID()) && q0.getPSetOHIndex() == i);
  }

  @Test public void attachMissingDependeeIsUndone() throws Exception {
    String loc = foreignHome(new OiiiCompIdOhPair(id("D", "2.0"), 0));
    OiiiOracleHomeInfo dh = start();
    add("D", "1.0", dh.getIndex());
    // A name with a blank is rejected before any home is read, with a message naming the home
    // type.
    try { m_inv.attachHome("bad name", loc, 0, new int[0]); fail(); }
    catch (IOException e) { assertEquals(r("S_ERR_BAD_HOME_NAME", OiiiOracleHomeInfo.getHomeTypeString(0)), e.getMessage()); }
    capture();
    // Only D 1.0 exists, but D 2.0 is needed. The attach throws, and the new home is removed again
    // and logged.
    try { m_inv.attachHome("att", loc, 0, new int[] {dh.getIndex()}); fail(); }
    catch (OiiiMissingDependeeException e) { assertEquals(id("D", "2.0"), e.getDependee().getCompID()); }
    assertEquals(Arrays.asList(dh), m_inv.getHomes());
    assertNull(m_inv.getHomeWithLocation(loc));
    assertTrue(m_log.toString().contains(r("S_ORACLE_HOME_NOT_ATTACHED_DEPENDENCY_MISSING_ERROR", "att")));
  }

  @Test public void nohCompDirtiesHomesOfItsLinks() throws Exception {
    OiiiOracleHomeInfo h1 = start(), h2 = home("h2"), h3 = home("h3");
    OiiiInstallCompInvEntry y = add("Y", "1.0", h2.getIndex());
    y.addReferencer(new OiiiCompIdOhPair(id("A", "1.0"), h3.getIndex()));
    // Y lies in home h2, so only h2 is marked dirty and the referencer's home h3 is left alone.
    m_inv.setModifiedHomesDirty(y, h2.getIndex());
    assertTrue(y.wasCreatedInThisSession() && h2.isDirty() && !h3.isDirty());
    h2.setDirty(false);
    OiiiInstallCompInvEntry x = new OiiiInstallCompInvEntry(new OiiiCompInstallID("X", V1, true));
    x.addReferencer(new OiiiCompIdOhPair(id("A", "1.0"), h1.getIndex()));
    x.getDependees().add(new OiiiCompIdOhPair(id("B", "1.0"), h2.getIndex()));
    // X is flagged and given index 0, so the homes of its referencer (h1) and of its dependee (h2)
    // are marked dirty.
    m_inv.setModifiedHomesDirty(x, 0);
    assertTrue(h1.isDirty() && h2.isDirty() && !h3.isDirty());
  }
}
