/*
 * Checks the clone parts of the install inventory: clone variables per component and home, a
 * home's clone info read from its clone file, saving and rereading clone data, the pre-clone
 * check, and clonability. Each test opens a fresh area in a temporary folder with home h1. Homes
 * get indexes from 1 in the order they are added, and index 0 is used for component B outside any
 * home. saveWithExternalDependee saves and then rebuilds the inventory from disk, so later asserts
 * see only what was written.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryCloneTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private String m_root, m_home;
  private OiiiInstallInventory m_inv;

  @Before
  public void setUp() throws Exception {
    m_root = tmp.newFolder("inv").getPath();
    // The home's path is only named here; no folder is created for it.
    m_home = new File(tmp.getRoot(), "h1").getPath();
    m_inv = new OiiiInstallAreaControl(m_root).getInstallInventory();
    // The first home added, so it gets index 1, which addComp and the tests use.
    m_inv.addHome("h1", m_home, 0);
  }

  private static OiiiCompInstallID id(String name) {
    // Ids differ only by name, all at version 1.0 and with false as the third argument, so equal
    // names give equal ids.
    return new OiiiCompInstallID(name, new OiiiVersion("1.0"), false);
  }

  private OiiiInstallCompInvEntry addComp(String name) {
    OiiiInstallCompInvEntry e = new OiiiInstallCompInvEntry(id(name));
    m_inv.addCompInvEntry(e, 1);
    return e;
  }

  /** Saves home 1 with a component depending on "B" of index 0, then reads the area anew. */
  private void saveWithExternalDependee() throws Exception {
    // B at index 0 is never added as an entry, so it stays an external dependee that is missing.
    addComp("A").getDependees().add(new OiiiCompIdOhPair(id("B"), 0));
    // Marked dirty so that saveInventory writes this home's files.
    m_inv.getHomeWithLocation(m_home).setDirty(true);
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
    // A new area control reads the saved files, dropping the in-memory state of the old inventory.
    m_inv = new OiiiInstallAreaControl(m_root).getInstallInventory();
  }

  @Test
  public void compCloneVarsAddGetRemove() throws Exception {
    OiiiCompCloneVars vars = m_inv.addCompCloneVars(id("A"), 1);
    // A second add for the same id and index returns the existing object instead of making a new
    // one.
    assertSame(vars, m_inv.addCompCloneVars(id("A"), 1));
    assertSame(vars, m_inv.getCompCloneVars(id("A"), 1));
    // getCloneVars looks the home up by location and holds the one entry added.
    assertEquals(1, m_inv.getCloneVars(m_home).size());
    assertTrue(m_inv.removeCompCloneVars(id("A"), 1));
    // Removing succeeds once; the second call finds nothing and returns false.
    assertFalse(m_inv.removeCompCloneVars(id("A"), 1));
    assertNull(m_inv.getCompCloneVars(id("A"), 1));
    try {
      m_inv.getCloneVars("/no/such/home");
      fail();
    } catch (OiiiNoSuchHomeException e) {
      // The message is the resource pattern filled with the missing location.
      assertEquals(OiixResourceBundle.getString("S_HOME_LOC_NOT_FOUND", new Object[] {"/no/such/home"}),
                   e.getMessage());
    }
  }

  @Test
  public void cloneInfoEmptyWithoutFileNullWhenUnparsable() throws Exception {
    OiiiCloneInfo info = m_inv.getCloneInfo(m_home);
    // With no clone file yet, getCloneInfo returns an empty info, not null.
    assertTrue(info.getCompVars().isEmpty() && info.getExtDeps().isEmpty() && info.getSessionVars().isEmpty());

    m_inv.addHome("h2", tmp.newFolder("h2").getPath(), 0);
    File clone = new File(OiiiInstallAreaControl.getInstallAreaControl().getCloneFileLoc(2));
    clone.getParentFile().mkdirs();
    // A truncated XML document in home 2's clone file makes parsing fail. getCloneInfo then
    // returns null instead of throwing.
    Files.write(clone.toPath(), "<CLONE_INFO><oops".getBytes());
    assertNull(m_inv.getCloneInfo(2));
  }

  @Test
  public void saveWritesCloneVarsAndExternalDependees() throws Exception {
    // The session's host name variable is saved and read back as the full host name of home 1.
    m_inv.getCurSessionCloneVars().setVariableValue("OUI_HOSTNAME", "node1.example.com");
    // Clone variables reach the save by two routes: through the inventory by id (X, which has no
    // entry) and through a component entry (C). Both must survive a reload.
    m_inv.addCompCloneVars(id("X"), 1).setVariableValue("v1", "x1");
    OiiiCompCloneVars own = new OiiiCompCloneVars(id("C"));
    own.setVariableValue("v2", "c2");
    addComp("C").setCompCloneVars(own);
    saveWithExternalDependee();

    assertEquals("node1.example.com", m_inv.getFullHostName(1));
    assertEquals("x1", m_inv.getCompCloneVars(id("X"), 1).getVariableValue("v1"));
    assertEquals("c2", m_inv.getCompCloneVars(id("C"), 1).getVariableValue("v2"));
    OiiiCompIdOhPair dep = m_inv.getCloneInfo(m_home).getExtDeps().get(0);
    assertEquals(id("B"), dep.getCompID());
    assertEquals(0, dep.getOHIndex());
    // Only A depends on something outside the home, so exactly one external dependee is recorded.
    assertEquals(1, m_inv.getCloneInfo(m_home).getExtDeps().size());
  }

  @Test
  public void preCloneNeededWhenExternalDependeeMissing() throws Exception {
    saveWithExternalDependee();
    // B is missing at index 0, so a pre-clone step is needed. Adding B in memory is enough to
    // clear the check.
    assertTrue(m_inv.isPreCloneNeeded(m_home));
    m_inv.addCompInvEntry(new OiiiInstallCompInvEntry(id("B")), 0);
    assertFalse(m_inv.isPreCloneNeeded(m_home));
    try {
      // A plain file is not a home, so the check throws instead of answering.
      m_inv.isPreCloneNeeded(tmp.newFile("plain").getPath());
      fail();
    } catch (OiiiNoSuchHomeException e) {
      // expected: not a folder
    }
  }

  @Test
  public void homeNotClonableWithNonClonableComponent() throws Exception {
    addComp("A");
    assertTrue(m_inv.checkHomeClonable(m_home));
    // One non-clonable component makes the whole home not clonable.
    addComp("B").setClonable(false);
    assertFalse(m_inv.checkHomeClonable(m_home));
  }
}
