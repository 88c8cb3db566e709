package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * File operations: directory creation, copy, recursive delete.
 */
public class OiixFileOps {

  private static final PosixFilePermission[] s_permBits = {
    PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
    PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
    PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

  /** Creates the directory dir and its missing parents. */
  public static void createDirForDest(String dir) {
    new File(dir).mkdirs();
  }

  public static void copyFile(String src, String dest, boolean overwrite) throws IOException {
    copyFile(src, dest, overwrite, false);
  }

  /**
   * Copies src to dest. With overwrite false an existing dest is kept and nothing is copied;
   * createDirs makes dest's parent directory first.
   * @throws FileNotFoundException if src does not exist
   */
  public static void copyFile(String src, String dest, boolean overwrite, boolean createDirs)
      throws IOException {
    copyFile(src, dest, overwrite, createDirs, false, null, null, null, null, false);
  }

  /**
   * Like copyFile(src, dest, overwrite, createDirs), then sets the octal mode (such as "0644") of
   * dest where the file system supports POSIX permissions; a null mode leaves it. The arguments
   * b1, o1, o2, o3 and b2 are not used here.
   */
  public static void copyFile(String src, String dest, boolean overwrite, boolean createDirs,
                              boolean b1, String mode, Object o1, Object o2, Object o3, boolean b2)
      throws IOException {
    File srcFile = new File(src);
    if (!srcFile.isFile()) {
      throw new FileNotFoundException(src);
    }
    File destFile = new File(dest);
    if (destFile.exists() && !overwrite) {
      return;
    }
    File parent = destFile.getAbsoluteFile().getParentFile();
    if (createDirs && parent != null) {
      parent.mkdirs();
    }
    Path destPath = destFile.toPath();
    Files.copy(srcFile.toPath(), destPath, StandardCopyOption.REPLACE_EXISTING);
    if (mode != null
        && FileSystems.getDefault().supportedFileAttributeViews().contains("posix")) {
      int bits = Integer.parseInt(mode, 8);
      Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
      for (int i = 0; i < s_permBits.length; i++) {
        if ((bits & (1 << i)) != 0) {
          perms.add(s_permBits[i]);
        }
      }
      Files.setPosixFilePermissions(destPath, perms);
    }
  }

  /** Deletes f and, for a directory, everything under it. Returns whether f is gone. */
  public static boolean recdelete(File f) {
    File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        recdelete(children[i]);
      }
    }
    return f.delete() || !f.exists();
  }

  /** Creates the directory f and its missing parents; true when it exists afterwards. */
  public static boolean mkdirs(File f) {
    return f.mkdirs() || f.isDirectory();
  }
}
