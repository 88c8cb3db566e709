package oracle.sysman.oii.oiix;

import java.io.File;

/**
 * Path string operations in the native form of this system.
 */
public class OiixPathOps {

  /** The path with '/' and '\\' replaced by File.separatorChar. */
  public static String getNativeForm(String path) {
    if (path == null) {
      return null;
    }
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /** The parent directory of path, or null when it has none. */
  public static String getParentDir(String path) {
    return new File(getNativeForm(path)).getParent();
  }

  /** The path ending with the separator. */
  public static String directorify(String path) {
    String nat = getNativeForm(path);
    return nat.endsWith(File.separator) ? nat : nat + File.separator;
  }

  /** a and b joined by one separator. */
  public static String concatPath(String a, String b) {
    String nb = getNativeForm(b);
    while (nb.startsWith(File.separator)) {
      nb = nb.substring(1);
    }
    return directorify(a) + nb;
  }
}
