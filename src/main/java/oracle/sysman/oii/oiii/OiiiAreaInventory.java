package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiiv.OiivVerIndObjectRep;

/**
 * The per-home lists of an area's inventory, one OiiiInvHomeInfo per home index; index 0 holds
 * the independent products.
 */
public class OiiiAreaInventory implements Serializable {

  static final long serialVersionUID = 1L;

  private Vector<OiiiInvHomeInfo> m_compOHsList = new Vector<OiiiInvHomeInfo>();

  transient private OiiiTargetAreaControl m_areaControl;

  public OiiiAreaInventory() {
  }

  /**
   * The per-home lists are not part of the version-independent form, so nothing is read from it.
   */
  public OiiiAreaInventory(OiivVerIndObjectRep verIndRep) {
  }

  public void setAreaControl(OiiiTargetAreaControl areaControl) {
    m_areaControl = areaControl;
  }

  public OiiiTargetAreaControl getAreaControl() {
    return m_areaControl;
  }

  public OiivVerIndObjectRep getVerIndRep() {
    return new OiivVerIndObjectRep(getClass().getName());
  }

  /**
   * The area's own pairs are none, so the given form is the merged one; the subclass merges its
   * homes into it.
   */
  public OiivVerIndObjectRep mergeVerIndRep(OiivVerIndObjectRep mergeVerIndRep, Vector homes) {
    return mergeVerIndRep;
  }

  public String toString() {
    return getVerIndRep().toString();
  }

  protected Vector getCompOHsList() {
    return m_compOHsList;
  }

  /**
   * The loaded components of the home, or null; throws ArrayIndexOutOfBoundsException for an
   * index past the list.
   */
  protected Vector getCompOHListElement(int oracleHomeIndex) {
    OiiiInvHomeInfo homeInfo = m_compOHsList.elementAt(oracleHomeIndex);
    return (homeInfo != null) ? homeInfo.getCompsVect() : null;
  }

  protected OiiiInvHomeInfo getCompOHListInfo(int oracleHomeIndex) {
    return getStoredInfo(oracleHomeIndex);
  }

  private OiiiInvHomeInfo getStoredInfo(int oracleHomeIndex) {
    return (oracleHomeIndex < m_compOHsList.size()) ? m_compOHsList.elementAt(oracleHomeIndex) : null;
  }

  /**
   * The stored info of the home, a new one with no components loaded stored first if it has none.
   */
  private OiiiInvHomeInfo getOrAddStoredInfo(int oracleHomeIndex) {
    OiiiInvHomeInfo homeInfo = getStoredInfo(oracleHomeIndex);
    if (homeInfo == null) {
      homeInfo = new OiiiInvHomeInfo(oracleHomeIndex, null, new Vector());
      setInvHomeInfo(oracleHomeIndex, homeInfo);
    }
    return homeInfo;
  }

  protected void setInvHomeInfo(int oracleHomeIndex, OiiiInvHomeInfo homeInfo) {
    if (oracleHomeIndex >= m_compOHsList.size()) {
      m_compOHsList.setSize(oracleHomeIndex + 1);
    }
    m_compOHsList.setElementAt(homeInfo, oracleHomeIndex);
  }

  /**
   * The components of the home, loaded through getCompOHListElement; a home that has none loaded
   * gets an empty list.
   */
  public Vector getAllCompsVect(int oracleHomeIndex) {
    Vector compsVect = null;
    try {
      compsVect = getCompOHListElement(oracleHomeIndex);
    } catch (ArrayIndexOutOfBoundsException e) {
      // not loaded
    }
    if (compsVect == null) {
      compsVect = new Vector();
      getOrAddStoredInfo(oracleHomeIndex).setCompsVect(compsVect);
    }
    return compsVect;
  }

  public Enumeration getAllComps(int oracleHomeIndex) {
    return getAllCompsVect(oracleHomeIndex).elements();
  }

  /**
   * Sets the components of the home; null drops everything held for the home.
   */
  public void setAllCompsVect(int oracleHomeIndex, Vector compsVect) {
    if (compsVect == null) {
      if (oracleHomeIndex < m_compOHsList.size()) {
        m_compOHsList.setElementAt(null, oracleHomeIndex);
      }
      return;
    }
    getOrAddStoredInfo(oracleHomeIndex).setCompsVect(compsVect);
  }

  public OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID compID, int oracleHomeIndex) {
    Vector compsVect = getAllCompsVect(oracleHomeIndex);
    for (int i = 0; i < compsVect.size(); i++) {
      OiiiCompInvEntry currEntry = (OiiiCompInvEntry)compsVect.elementAt(i);
      if (currEntry.getCompInstallID().equals(compID)) {
        return currEntry;
      }
    }
    return null;
  }

  /**
   * The first entry of the home with the same name as compID and a version at least compID's.
   */
  public OiiiCompInvEntry getCompatCompEntry(OiiiCompInstallID compID, int oracleHomeIndex) {
    Vector compsVect = getAllCompsVect(oracleHomeIndex);
    for (int i = 0; i < compsVect.size(); i++) {
      OiiiCompInvEntry currEntry = (OiiiCompInvEntry)compsVect.elementAt(i);
      OiiiCompInstallID currID = currEntry.getCompInstallID();
      if (currID.getName().equals(compID.getName())
          && currID.getVersion().compareTo(compID.getVersion()) >= 0) {
        return currEntry;
      }
    }
    return null;
  }

  /**
   * Adds a component created in this session to the home.
   */
  public void addCompInvEntry(OiiiCompInvEntry compInvEntry, int oracleHomeIndex) {
    Vector compsVect = getAllCompsVect(oracleHomeIndex);
    compInvEntry.setCreatedInThisSession(true);
    if (compInvEntry instanceof OiiiInstallCompInvEntry) {
      ((OiiiInstallCompInvEntry)compInvEntry).setAreaControl(getAreaControl());
      ((OiiiInstallCompInvEntry)compInvEntry).setOHIndex(oracleHomeIndex);
    }
    compsVect.addElement(compInvEntry);
  }

  public void dispose() {
    m_compOHsList.removeAllElements();
  }

  /**
   * Sets the libraries of the home on the info it keeps, its components loaded first.
   */
  public void setAllCompsLibsInfo(int oracleHomeIndex, OiiiLibrariesInfo libsInfo) {
    getCompOHListInfo(oracleHomeIndex);
    getOrAddStoredInfo(oracleHomeIndex).setLibsInfo(libsInfo);
  }

  /**
   * The first library of the list with the same name as libID and a version at least libID's.
   * The installer version is not compared: every library recorded is readable by this installer.
   */
  public OiiiLibInvEntry getCompatibleLibEntry(Vector<OiiiLibInvEntry> libVect, OiiiLibraryID libID,
                                               OiiiVersion installerVersion) {
    for (int i = 0; i < libVect.size(); i++) {
      OiiiLibInvEntry currEntry = libVect.elementAt(i);
      OiiiLibraryID currID = currEntry.getLibraryID();
      if (currID.getName().equals(libID.getName())
          && currID.getVersion().compareTo(libID.getVersion()) >= 0) {
        return currEntry;
      }
    }
    return null;
  }

  public Hashtable getCompOHUnknownElementsTable(int oracleHomeIndex) {
    OiiiInvHomeInfo homeInfo = getCompOHListInfo(oracleHomeIndex);
    return (homeInfo != null) ? homeInfo.getUnknownElementsTable() : new Hashtable();
  }

  public void setAllCompsUnknownElementsTable(int oracleHomeIndex, Hashtable unknownElements) {
    OiiiInvHomeInfo homeInfo = getCompOHListInfo(oracleHomeIndex);
    if (homeInfo != null) {
      homeInfo.setUnknownElementsTable(unknownElements);
    }
  }

  public Hashtable getCompOHUnknownLibElementsTable(int oracleHomeIndex) {
    OiiiInvHomeInfo homeInfo = getCompOHListInfo(oracleHomeIndex);
    return (homeInfo != null) ? homeInfo.getUnknownLibElementsTable() : new Hashtable();
  }

  public void setAllCompsUnknownLibElementsTable(int oracleHomeIndex, Hashtable unknownElements) {
    OiiiInvHomeInfo homeInfo = getCompOHListInfo(oracleHomeIndex);
    if (homeInfo != null) {
      homeInfo.setUnknownLibElementsTable(unknownElements);
    }
  }
}
