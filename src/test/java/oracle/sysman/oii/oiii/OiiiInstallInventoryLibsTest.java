/*
 * Tests for library entries, which the inventory keys by library ID, a type number and a home
 * index. setUp saves a home OH1 at index 1 and then reloads, so every test starts from an
 * inventory read from disk. The tests cover the dirty flag, compatible-version lookup, copying
 * libraries from another inventory folder by home location or index, and persistence.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryLibsTest {

  @Rule public TemporaryFolder m_tmp = new TemporaryFolder();
  private String m_root, m_loc;
  private OiiiInstallInventory m_inv;

  private static OiiiLibraryID id(String name, String ver) {
    return new OiiiLibraryID(name, new OiiiVersion(ver));
  }

  /**
   * Returns the same inventory after saving it, so the call can be chained.
   */
  private static OiiiInstallInventory saved(OiiiInstallInventory inv) throws Exception {
    inv.saveInventory(inv.getVerIndRep(), null);
    return inv;
  }

  /**
   * Stores the reloaded inventory in m_inv, so later calls in a test act on the copy read from
   * disk.
   */
  private OiiiInstallInventory reload() throws Exception {
    return m_inv = new OiiiInstallAreaControl(m_root).getInstallInventory();
  }

  @Before public void setUp() throws Exception {
    m_root = m_tmp.newFolder("inv").getPath();
    m_loc = m_tmp.newFolder("oh").getPath();
    reload().addHome("OH1", m_loc, 0);
    saved(m_inv);
    reload();
  }

  @Test public void compatLibFoundAfterReload() throws Exception {
    m_inv.addLibInvEntry(new OiiiLibInvEntry(id("l", "2.0")), 1, 0);
    saved(m_inv);
    // Asking for l 1.0 returns the stored l 2.0, since a higher version counts as compatible.
    assertEquals(id("l", "2.0"), reload().getCompatLibInvEntry(id("l", "1.0"), 1, 0).getLibraryID());
  }

  @Test public void addLibDirtiesHomeButNotForIndexZero() throws Exception {
    // Index 0 is not a home, so adding there leaves home 1 clean, while adding at index 1 marks it
    // dirty.
    m_inv.addLibInvEntry(new OiiiLibInvEntry(id("l", "1.0")), 0, 0);
    assertFalse(m_inv.getHomeInfo(1).isDirty());
    m_inv.addLibInvEntry(new OiiiLibInvEntry(id("l", "1.0")), 0, 1);
    assertTrue(m_inv.getHomeInfo(1).isDirty());
  }

  /** Another inventory folder recording l 1.0 (type 0) and k 3.0 (type 2). */
  private String otherInventory() throws Exception {
    String other = m_tmp.newFolder("other").getPath();
    OiiiInstallInventory inv = new OiiiInstallAreaControl(other).getInstallInventory();
    inv.addLibInvEntry(new OiiiLibInvEntry(id("l", "1.0")), 0, 0);
    inv.addLibInvEntry(new OiiiLibInvEntry(id("k", "3.0")), 2, 0);
    saved(inv);
    // This also reloads m_inv and gives home 1 an l 1.5 of type 0, so from the other folder only k
    // 3.0 is missing.
    reload().addLibInvEntry(new OiiiLibInvEntry(id("l", "1.5")), 0, 1);
    return other;
  }

  @Test public void addLibrariesAddsMissingOnesOnce() throws Exception {
    String other = otherInventory();
    // Only libraries actually added are returned: the first call adds k, and the second finds
    // nothing left to add.
    assertEquals(Arrays.asList(id("k", "3.0")), m_inv.addLibrariesToHome(other, m_loc, false));
    assertTrue(m_inv.addLibrariesToHome(other, m_loc, false).isEmpty());
    try {
      // A location that is not a home of this inventory is refused with an IOException naming that
      // location.
      m_inv.addLibrariesToHome(other, m_loc + "x", false);
      fail();
    } catch (IOException e) {
      assertEquals(OiixResourceBundle.getString("S_INCORRECT_HOME_SPECIFIED_FOR_LIBS",
          new Object[] {m_loc + "x"}), e.getMessage());
    }
  }

  @Test public void addedLibsSavedAndReadBack() throws Exception {
    String other = otherInventory();
    m_inv.addLibrariesToHome(other, 1, false);
    saved(m_inv);
    reload();
    assertNotNull(m_inv.getCompatLibInvEntry(id("k", "3.0"), 2, 1));
    assertEquals(id("l", "1.5"), m_inv.getCompatLibInvEntry(id("l", "1.0"), 0, 1).getLibraryID());
  }

  @Test public void compatibleMeansSameNameTypeAndAtLeastTheVersion() throws Exception {
    m_inv.addLibInvEntry(new OiiiLibInvEntry(id("l", "2.0")), 1, 1);
    assertNotNull(m_inv.getCompatLibInvEntry(id("l", "2.0"), 1, 1));
    // 2.0.1 is higher than the stored 2.0 and is not found; a different name or type 0 is not
    // found either.
    assertNull(m_inv.getCompatLibInvEntry(id("l", "2.0.1"), 1, 1));
    assertNull(m_inv.getCompatLibInvEntry(id("m", "1.0"), 1, 1));
    assertNull(m_inv.getCompatLibInvEntry(id("l", "1.0"), 0, 1));
  }
}
