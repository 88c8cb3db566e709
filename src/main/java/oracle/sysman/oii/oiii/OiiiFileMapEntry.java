package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * An entry of a home's file map.
 */
public class OiiiFileMapEntry implements Serializable {

  static final long serialVersionUID = 1L;

  /**
   * True for an absolute path: one starting with a separator or a drive letter.
   */
  public static boolean pathStartsFromRoot(String path) {
    return path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*");
  }
}
