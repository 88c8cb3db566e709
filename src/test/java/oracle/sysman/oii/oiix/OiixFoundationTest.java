/*
 * Tests the foundation helpers: resource string lookup with placeholders, platform codes taken
 * from system properties, file copying with and without overwrite and mode, and recursive delete.
 * The platform test changes JVM-wide properties and restores them in a finally block, so a failed
 * assertion still leaves them as they were.
 */
package oracle.sysman.oii.oiix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiixFoundationTest {

  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  @Test
  public void resourceBundleFillsPlaceholders() {
    assertEquals("No home exists at the location /x.",
        OiixResourceBundle.getString("S_HOME_LOC_NOT_FOUND", new String[] {"/x"}));
  }

  @Test
  public void windowsCodesFollowOsNameAndArch() {
    String name = System.getProperty("os.name");
    String arch = System.getProperty("os.arch");
    try {
      System.setProperty("os.name", "Windows 10");
      System.setProperty("os.arch", "amd64");
      // With os.name Windows 10, the code follows os.arch: amd64 gives 208 and x86 gives 912. Any
      // non-Windows name, such as Linux, gives OTHER.
      assertEquals(208, OiixPlatform.getCurrentPlatform());
      System.setProperty("os.arch", "x86");
      assertEquals(912, OiixPlatform.getCurrentPlatform());
      System.setProperty("os.name", "Linux");
      assertEquals(OiixPlatform.OTHER, OiixPlatform.getCurrentPlatform());
    } finally {
      System.setProperty("os.name", name);
      System.setProperty("os.arch", arch);
    }
  }

  @Test
  public void copyKeepsDestWithoutOverwriteAndSetsMode() throws Exception {
    File src = m_tmp.newFile("src");
    Files.write(src.toPath(), "new".getBytes());
    File dest = m_tmp.newFile("dest");
    Files.write(dest.toPath(), "old".getBytes());
    // With overwrite false, an existing destination keeps its old content.
    OiixFileOps.copyFile(src.getPath(), dest.getPath(), false);
    assertEquals("old", new String(Files.readAllBytes(dest.toPath())));

    File made = new File(m_tmp.getRoot(), "d/e/made");
    // This ten-argument overload copies into d/e/made although neither folder exists yet, and
    // applies mode 0640.
    OiixFileOps.copyFile(src.getPath(), made.getPath(), true, true, false, "0640", null, null, null, true);
    assertEquals("new", new String(Files.readAllBytes(made.toPath())));
    // On file systems without a POSIX view, the test stops here as skipped rather than failed;
    // 0640 reads as rw-r-----.
    Assume.assumeTrue(FileSystems.getDefault().supportedFileAttributeViews().contains("posix"));
    assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(made.toPath())));
  }

  @Test
  public void recdeleteRemovesTree() throws Exception {
    File dir = m_tmp.newFolder("t");
    new File(dir, "a/b").mkdirs();
    new File(dir, "a/b/f").createNewFile();
    // Deletes the folder together with its nested a/b/f and returns true on success.
    assertTrue(OiixFileOps.recdelete(dir));
    assertFalse(dir.exists());
  }
}
