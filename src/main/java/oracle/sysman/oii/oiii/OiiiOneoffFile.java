package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * A file a legacy one-off patched, as its inventory entry lists it: a plain file, or a file inside
 * a composite file (an archive) at the parent path.
 */
public class OiiiOneoffFile implements Serializable {

  static final long serialVersionUID = 1L;

  private String m_parentPath;
  private String m_childFile;

  public OiiiOneoffFile(String parentPath, String childFile) {
    m_parentPath = parentPath;
    m_childFile = childFile;
  }

  public String getParentPath() {
    return m_parentPath;
  }

  public String getChildFile() {
    return m_childFile;
  }

  public boolean isCompositeFile() {
    return m_childFile != null;
  }

  public boolean equals(Object o) {
    if (!(o instanceof OiiiOneoffFile)) {
      return false;
    }
    OiiiOneoffFile other = (OiiiOneoffFile)o;
    return m_parentPath.equals(other.m_parentPath)
        && (m_childFile == null ? other.m_childFile == null : m_childFile.equals(other.m_childFile));
  }

  public int hashCode() {
    return m_parentPath.hashCode();
  }
}
