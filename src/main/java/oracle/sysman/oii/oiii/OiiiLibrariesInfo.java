package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

/**
 * The libraries recorded for a home, one list a library type.
 */
public class OiiiLibrariesInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private Vector<Vector<OiiiLibInvEntry>> m_libsByType = new Vector<Vector<OiiiLibInvEntry>>();

  public OiiiLibrariesInfo() {
  }

  /**
   * @param libInvEntryVectArr the libraries of each type, indexed by type
   */
  public OiiiLibrariesInfo(Vector[] libInvEntryVectArr) {
    for (int type = 0; type < libInvEntryVectArr.length; type++) {
      if (libInvEntryVectArr[type] != null) {
        getLibrariesOfType(type).addAll(libInvEntryVectArr[type]);
      }
    }
  }

  /**
   * The libraries of the type; never null.
   */
  public Vector<OiiiLibInvEntry> getLibrariesOfType(int libType) {
    if (libType >= m_libsByType.size()) {
      m_libsByType.setSize(libType + 1);
    }
    Vector<OiiiLibInvEntry> libs = m_libsByType.elementAt(libType);
    if (libs == null) {
      libs = new Vector<OiiiLibInvEntry>();
      m_libsByType.setElementAt(libs, libType);
    }
    return libs;
  }

  public void addLibInvEntry(OiiiLibInvEntry libInvEntry, int libType) {
    getLibrariesOfType(libType).addElement(libInvEntry);
  }

  /**
   * The number of types, the highest type with libraries plus one at most.
   */
  public int getNumTypes() {
    return m_libsByType.size();
  }
}
