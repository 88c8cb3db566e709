/*
 * Checks how saving and propagating the inventory copies files to cluster nodes. The Cluster class
 * is driven by three system properties: the node list, a root folder under which each node's
 * copies are made, and the shared paths. Saving copies dirty homes only, to the given nodes or
 * else to the home's own node list, and never to "local", for which no folder is ever made.
 * propagateInventoryToNodes also copies the area root and refuses nodes outside the home's list.
 * Without a node list, or for shared paths, nothing of that path is copied. The properties are
 * saved in setUp and restored in tearDown.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryClusterTest {

  /**
   * The properties these tests change. Each is saved before the change and restored after, in the
   * same order.
   */
  private static final String[] PROPS = {Cluster.NODES_PROP, Cluster.NODES_ROOT_PROP, Cluster.SHARED_PROP};

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private String[] m_oldProps = new String[PROPS.length];
  private File m_nodes, m_root, m_home;
  private OiiiInstallInventory m_inv;
  private OiiiOracleHomeInfo m_ohInfo;

  @Before
  public void setUp() throws Exception {
    for (int i = 0; i < PROPS.length; i++)
      m_oldProps[i] = System.getProperty(PROPS[i]);
    m_nodes = tmp.newFolder("nodes");
    // Three nodes; "local" is never given a copy.
    System.setProperty(Cluster.NODES_PROP, "local,n2,n3");
    // A node's copy of an absolute path lives under this folder, in a subfolder named after the
    // node.
    System.setProperty(Cluster.NODES_ROOT_PROP, m_nodes.getPath());
    // No shared paths unless a test sets them.
    System.clearProperty(Cluster.SHARED_PROP);
    m_root = tmp.newFolder("inv");
    m_home = tmp.newFolder("h1");
    // Gives the home a file of its own, whose copy the tests look for on the nodes.
    Files.write(new File(m_home, "install.platform").toPath(), "p".getBytes());
    m_inv = new OiiiInstallAreaControl(m_root.getPath()).getInstallInventory();
    // Home h1. Only save marks it dirty.
    m_ohInfo = m_inv.addHome("h1", m_home.getPath(), 0);
  }

  @After
  public void tearDown() {
    for (int i = 0; i < PROPS.length; i++) {
      // A property that was unset is cleared, because System.setProperty throws
      // NullPointerException for a null value.
      if (m_oldProps[i] == null)
        System.clearProperty(PROPS[i]);
      else
        System.setProperty(PROPS[i], m_oldProps[i]);
    }
  }

  /** Node N's copy of a local file. */
  private File onNode(String node, File f, String child) {
    // For node "n2", f = /tmp/x/h1 and child "install.platform" this gives
    // <nodes>/n2/tmp/x/h1/install.platform.
    return new File(new File(m_nodes, node), new File(f, child).getAbsolutePath());
  }

  private void save(String[] nodes) throws Exception {
    // Only dirty homes are copied, so each save marks h1 dirty first.
    m_ohInfo.setDirty(true);
    m_inv.saveInventory(m_inv.getVerIndRep(), nodes);
  }

  @Test
  public void saveCopiesDirtyHomeToGivenRemoteNodes() throws Exception {
    // n2 gets the home's inventory, its own file and oraInst.loc. The area root is not copied on
    // save, n3 is not named, and "local" gets nothing.
    save(new String[] {"local", "n2"});
    assertTrue(onNode("n2", m_home, "inventory/ContentsXML/comps.xml").isFile());
    assertTrue(onNode("n2", m_home, "install.platform").isFile());
    assertTrue(onNode("n2", m_home, "oraInst.loc").isFile());
    assertFalse(onNode("n2", m_root, "ContentsXML").exists());
    assertFalse(new File(m_nodes, "n3").exists());
    assertFalse(new File(m_nodes, "local").exists());
  }

  @Test
  public void saveWithoutNodeListUsesHomesOwnList() throws Exception {
    File home2 = tmp.newFolder("h2");
    OiiiOracleHomeInfo ohInfo2 = m_inv.addHome("h2", home2.getPath(), 0);
    ohInfo2.setNodeList(new String[] {"local", "n3"});
    ohInfo2.setDirty(true);
    // With a null node list, h2 goes to its own list (local, n3). h1 was never marked dirty here,
    // so it is not copied anywhere.
    save(null);
    assertTrue(onNode("n3", home2, "inventory/ContentsXML/comps.xml").isFile());
    assertFalse(onNode("n3", m_home, "").exists());
    assertFalse(new File(m_nodes, "n2").exists());
  }

  @Test
  public void saveWithoutClusterCopiesNothing() throws Exception {
    // Without a node list there is no cluster, so a given node list copies nothing.
    System.clearProperty(Cluster.NODES_PROP);
    save(new String[] {"local", "n2"});
    assertEquals(0, m_nodes.list().length);
  }

  @Test
  public void propagateCopiesHomeAndAreaRootOrRefusesForeignNodes() throws Exception {
    // Writes the area files first, so that propagation has an inventory.xml to copy.
    save(null);
    m_ohInfo.setNodeList(new String[] {"local", "n2"});
    m_inv.propagateInventoryToNodes(m_home.getPath(), new String[] {"local", "n2"});
    assertTrue(onNode("n2", m_home, "install.platform").isFile());
    assertTrue(onNode("n2", m_root, "ContentsXML/inventory.xml").isFile());
    try {
      // n3 is not in the home's node list, so propagation is refused before anything is copied, as
      // the next assert shows.
      m_inv.propagateInventoryToNodes(m_home.getPath(), new String[] {"local", "n3"});
      fail();
    } catch (OiiiClusterException e) {
      assertEquals(OiixResourceBundle.getString("S_CLUSTER_INVPROP_NODELIST_MSG"), e.getMessage());
    }
    assertFalse(new File(m_nodes, "n3").exists());
  }

  @Test
  public void sharedPathsAreNotCopied() throws Exception {
    // Marks the home's path as shared: neither save nor propagation copies the home, but
    // propagation still copies the area root.
    System.setProperty(Cluster.SHARED_PROP, m_home.getPath());
    save(new String[] {"local", "n2"});
    assertFalse(new File(m_nodes, "n2").exists());
    m_ohInfo.setNodeList(new String[] {"local", "n2"});
    m_inv.propagateInventoryToNodes(m_home.getPath(), new String[] {"local", "n2"});
    assertFalse(onNode("n2", m_home, "").exists());
    assertTrue(onNode("n2", m_root, "ContentsXML/inventory.xml").isFile());
  }
}
