/*
 * Holds one home's inventory data: the constructor takes the index, component list and one-off
 * list, and setters attach the libraries, clone info and stage inventory afterwards. Only the
 * index, the two lists and the libraries survive serialization. Clone info, stage inventory and
 * both unknown-element tables are transient and come back null. The two unknown-element tables are
 * created on first get, so package callers always receive a table to add to.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What the inventory holds for one home index: its components (null until loaded), one-offs,
 * libraries, clone info, stage inventory, and the XML elements read that no reader knows.
 */
public class OiiiInvHomeInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private int m_nHomeIndex;
  private Vector m_compsVect;
  private Vector m_oneoffsVect;
  private OiiiLibrariesInfo m_libsInfo;
  transient private OiiiCloneInfo m_cloneInfo;
  transient private OiiiStageInventory m_homeStageInventory;
  transient private Hashtable m_unknownElements;
  transient private Hashtable m_unknownLibElements;

  public OiiiInvHomeInfo(int homeIndex, Vector compsVect, Vector oneoffsVect) {
    m_nHomeIndex = homeIndex;
    m_compsVect = compsVect;
    m_oneoffsVect = oneoffsVect;
  }

  public int getHomeIndex() {
    return m_nHomeIndex;
  }

  public Vector getCompsVect() {
    return m_compsVect;
  }

  public void setCompsVect(Vector compsVect) {
    m_compsVect = compsVect;
  }

  public Vector getOneoffsVect() {
    return m_oneoffsVect;
  }

  public OiiiLibrariesInfo getLibsInfo() {
    return m_libsInfo;
  }

  public void setLibsInfo(OiiiLibrariesInfo libsInfo) {
    m_libsInfo = libsInfo;
  }

  public OiiiCloneInfo getCloneInfo() {
    return m_cloneInfo;
  }

  public void setCloneInfo(OiiiCloneInfo cloneInfo) {
    m_cloneInfo = cloneInfo;
  }

  public OiiiStageInventory getHomeStageInventory() {
    return m_homeStageInventory;
  }

  public void setHomeStageInventory(OiiiStageInventory homeStageInventory) {
    m_homeStageInventory = homeStageInventory;
  }

  Hashtable getUnknownElementsTable() {
    // Creating the table here means a deserialized object, whose transient table is null, still
    // hands out an empty table rather than null.
    if (m_unknownElements == null) {
      m_unknownElements = new Hashtable();
    }
    return m_unknownElements;
  }

  void setUnknownElementsTable(Hashtable unknownElements) {
    m_unknownElements = unknownElements;
  }

  Hashtable getUnknownLibElementsTable() {
    if (m_unknownLibElements == null) {
      m_unknownLibElements = new Hashtable();
    }
    return m_unknownLibElements;
  }

  void setUnknownLibElementsTable(Hashtable unknownLibElements) {
    m_unknownLibElements = unknownLibElements;
  }

  /**
   * A home can be cloned when every one of its components can.
   */
  public boolean checkHomeClonable() {
    // A null component list counts as zero components, so the loop is skipped and the home is
    // reported clonable, as with an empty list.
    int size = (m_compsVect != null) ? m_compsVect.size() : 0;
    for (int i = 0; i < size; i++) {
      // Each element is cast to OiiiInstallCompInvEntry, so any other type in the list throws
      // ClassCastException.
      if (!((OiiiInstallCompInvEntry)m_compsVect.elementAt(i)).isClonable()) {
        return false;
      }
    }
    return true;
  }
}
