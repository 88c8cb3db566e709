/*
 * Tests how saving the inventory stages component jars and clone files from the scratch folder
 * into the inventory's scripts and clone locations, and how the stage inventory and source
 * properties are read back. Each test starts from a fresh inventory root with home h1 already
 * added. Components are added, the inventory is saved through save(), and then reload() builds a
 * new area control on the same root, so the assertions see what was written to disk rather than
 * what is held in memory.
 */
package oracle.sysman.oii.oiii;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiiiInstallInventoryStageTest {

  /**
   * The scratch path is a JVM-wide system property, so setUp records the old value and tearDown
   * puts it back. Without that, later tests would see a temporary folder that has already been
   * deleted.
   */
  private static final String SCRATCH = "oracle.installer.scratchPath";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private String m_oldScratch, m_root, m_home;
  private File m_scratch;
  private OiiiInstallInventory m_inv;
  private OiiiInstallAreaControl m_ac;

  @Before
  public void setUp() throws Exception {
    m_oldScratch = System.getProperty(SCRATCH);
    m_scratch = tmp.newFolder("scratch");
    System.setProperty(SCRATCH, m_scratch.getPath());
    m_root = tmp.newFolder("inv").getPath();
    m_home = new File(tmp.getRoot(), "h1").getPath();
    // reload must run before addHome, because m_inv only exists after the area control has been
    // built on m_root.
    reload();
    m_inv.addHome("h1", m_home, 0);
  }

  @After
  public void tearDown() {
    if (m_oldScratch == null)
      System.clearProperty(SCRATCH);
    else
      System.setProperty(SCRATCH, m_oldScratch);
  }

  /**
   * Builds a new area control on the same root and takes its inventory, so anything not persisted
   * by the last save is lost.
   */
  private void reload() throws Exception {
    m_ac = new OiiiInstallAreaControl(m_root);
    m_inv = m_ac.getInstallInventory();
  }

  private static File write(File f, String text) throws Exception {
    // Creates missing parent folders, so that writing into the scripts or clone location works
    // before any save has made them.
    f.getParentFile().mkdirs();
    return Files.write(f.toPath(), text.getBytes()).toFile();
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()));
  }

  private static OiiiCompInstallID id(String name) {
    return new OiiiCompInstallID(name, new OiiiVersion("1.0"), false);
  }

  /** Adds a component naming jar; the scratch folder gets the jar with content unless null. */
  private void addComp(String name, String jar, String content) throws Exception {
    // A null content leaves the jar out of scratch, so the component names a jar that has nothing
    // to copy.
    if (content != null)
      write(new File(m_scratch, jar), content);
    OiiiInstallCompInvEntry e = new OiiiInstallCompInvEntry(id(name));
    e.setJarName(jar);
    m_inv.addCompInvEntry(e, 1);
  }

  private void save() throws Exception {
    // Sets the home's dirty flag before every save; the assertions on copied jars and files below
    // depend on the save that follows.
    m_inv.getHomeWithLocation(m_home).setDirty(true);
    m_inv.saveInventory(m_inv.getVerIndRep(), null);
  }

  private File scripts(String name) {
    return new File(m_ac.getScriptsLoc(1), name);
  }

  private String jarOf(String name) {
    return m_inv.getCompInvEntry(id(name), 1).getJarName();
  }

  @Test
  public void sessionJarsCopiedOncePerJarAndRenamed() throws Exception {
    addComp("A", "a.jar", "A");
    // A2 names the same a.jar as A without writing a second copy, so scratch holds just a.jar and
    // b.jar.
    addComp("A2", "a.jar", null);
    addComp("B", "b.jar", "B");
    save();
    assertEquals("AB", read(scripts("install_defns1.jar")) + read(scripts("install_defns2.jar")));
    // Exactly two files are expected: the jar shared by A and A2 is copied once, not once per
    // component.
    assertEquals(2, scripts("").list().length);
    // After the reload, each entry names its renamed copy: A and A2 both name install_defns1.jar
    // and B names install_defns2.jar.
    reload();
    assertEquals("install_defns1.jar install_defns1.jar install_defns2.jar",
                 jarOf("A") + " " + jarOf("A2") + " " + jarOf("B"));
  }

  @Test
  public void copiedJarTakesFirstFreeName() throws Exception {
    // Taking install_defns1.jar first forces the copy to the next free number. The old content
    // must stay untouched and A must end up naming install_defns2.jar.
    write(scripts("install_defns1.jar"), "OLD");
    addComp("A", "a.jar", "A");
    save();
    assertEquals("OLD" + "A", read(scripts("install_defns1.jar")) + read(scripts("install_defns2.jar")));
    assertEquals("install_defns2.jar", jarOf("A"));
  }

  @Test
  public void cloneTextFilesCopiedWithMode0644() throws Exception {
    String[] names = {"computeAtCloneVars.txt", "executeToolsAtClone.txt"};
    for (String n : names)
      write(new File(m_scratch, n), n);
    save();
    for (String n : names) {
      // The clone text files are expected in the folder that holds the clone file, not at the
      // clone file's own path.
      File f = new File(new File(m_ac.getCloneFileLoc(1)).getParentFile(), n);
      assertEquals(n, read(f));
      // The mode is checked only where the file system has a POSIX view; elsewhere only the
      // content is compared.
      if (FileSystems.getDefault().supportedFileAttributeViews().contains("posix"))
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
    }
  }

  @Test
  public void deinstallModeDeletesUnnamedJars() throws Exception {
    addComp("A", "a.jar", "A");
    save();
    reload();
    write(scripts("stale.jar"), "S");
    m_ac.setDeinstallMode(true);
    // In deinstall mode, saving the stage inventory must delete the jar that no component names,
    // while keeping install_defns1.jar, which component A names after the reload.
    m_inv.saveHomeStageInventory(1, null, m_scratch.getPath(), false);
    assertFalse(scripts("stale.jar").exists());
    assertTrue(scripts("install_defns1.jar").exists());
  }

  @Test
  public void homeStageInventoryFromFileOrEmpty() throws Exception {
    OiiiStageInventory saved = new OiiiStageInventory();
    saved.setSHPropLoc("/stage/props.xml");
    File f = write(new File(m_ac.getStageInventoryFileLoc(1)), "");
    // Writes a serialized stage inventory where slot 1 reads it. A file at slot 0 holding plain
    // text must instead give an empty inventory, not an error.
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
      out.writeObject(saved);
    }
    assertEquals("/stage/props.xml", m_inv.getHomeStageInventory(1).getSHPropLoc());
    write(new File(m_ac.getStageInventoryFileLoc(0)), "not serialized");
    OiiiStageInventory empty = m_inv.getHomeStageInventory(0);
    assertTrue(empty.getSHPropLoc() == null && empty.getAllCompsVect(0).isEmpty());
  }

  @Test
  public void sourcePropertiesCopiedAndReadOntoHomeDespiteStageFailure() throws Exception {
    File props = write(new File(tmp.getRoot(), "stage/props.xml"),
        "<HOME_PROPERTIES><PROPERTY NAME=\"k\" VAL=\"v\"/></HOME_PROPERTIES>");
    m_ac.setSourceStageInventory(new OiiiStageInventory());
    m_ac.getSourceStageInventory().setSHPropLoc(props.getPath());
    addComp("A", "missing.jar", null); // the copy of its jar fails: logged, the save goes on
    // The flag asks the save to copy the props file named by the source stage inventory into the
    // home's properties file.
    m_inv.getHomeWithLocation(m_home).setSaveSHPropXML(true);
    save();
    // The copy happens even though A's jar is missing, and it matches the source byte for byte.
    assertEquals(read(props), read(new File(OiiiInstallAreaControl.getOHPropertiesFileLoc(m_home))));
    reload();
    // After the reload, the PROPERTY element's NAME and VAL become the home property k=v, and A
    // still names missing.jar because the failed copy gave it no new name.
    assertEquals("v", m_inv.getHomeWithLocation(m_home).getProperties().getProperty("k"));
    assertEquals("missing.jar", jarOf("A"));
  }
}
