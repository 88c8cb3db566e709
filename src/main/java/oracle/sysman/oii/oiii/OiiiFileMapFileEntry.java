package oracle.sysman.oii.oiii;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A file of a home's file map and the one-offs that patched it. A composite file (an archive)
 * holds entries for the files inside it; such a file names its owner.
 */
public class OiiiFileMapFileEntry extends OiiiFileMapEntry {

  static final long serialVersionUID = 1L;

  private String m_fileName;
  private String m_ownerFileName;
  private Hashtable<String, OiiiFileMapFileEntry> m_fileEntries = new Hashtable<String, OiiiFileMapFileEntry>();
  private Vector<OiiiOneoffInstallID> m_referencers = new Vector<OiiiOneoffInstallID>();

  /**
   * @param ownerFileName the composite file that holds this one, or null
   */
  public OiiiFileMapFileEntry(String fileName, String ownerFileName) {
    m_fileName = fileName;
    m_ownerFileName = ownerFileName;
  }

  public String getFileName() {
    return m_fileName;
  }

  public String getOwnerFileName() {
    return m_ownerFileName;
  }

  /**
   * The entry of a file inside this composite file, or null.
   */
  public OiiiFileMapFileEntry getFileEntry(String fileName) {
    return m_fileEntries.get(fileName);
  }

  OiiiFileMapFileEntry getOrAddFileEntry(String fileName) {
    OiiiFileMapFileEntry entry = m_fileEntries.get(fileName);
    if (entry == null) {
      entry = new OiiiFileMapFileEntry(fileName, m_fileName);
      m_fileEntries.put(fileName, entry);
    }
    return entry;
  }

  public Vector<OiiiOneoffInstallID> getReferencerOneoffs() {
    return m_referencers;
  }

  public void addReferencer(OiiiOneoffInstallID oneoffID) {
    if (!m_referencers.contains(oneoffID)) {
      m_referencers.addElement(oneoffID);
    }
  }

  public void removeReferencer(OiiiOneoffInstallID oneoffID) {
    m_referencers.removeElement(oneoffID);
  }
}
