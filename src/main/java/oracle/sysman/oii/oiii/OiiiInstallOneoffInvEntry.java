package oracle.sysman.oii.oiii;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * A one-off of an installed home. One made by this installer records the installer version and
 * the file-map entries of the files it patched; a legacy one (read without an installer version)
 * lists its files in the inventory files list until correctOneoffInventoryEntries upgrades it.
 * The template location the constructor takes is not used by the inventory and not kept.
 */
public class OiiiInstallOneoffInvEntry extends OiiiOneoffInvEntry implements OixsXMLizable {

  static final long serialVersionUID = 1L;

  private OiiiVersion m_installerVersion;
  private String m_xmlInvLocation;
  private Vector<OiiiOneoffFile> m_invFilesList = new Vector<OiiiOneoffFile>();
  private Vector<OiiiFileMapFileEntry> m_filesPatched = new Vector<OiiiFileMapFileEntry>();

  public OiiiInstallOneoffInvEntry(String oneoffID, Vector baseComps, Vector bugs,
                                   boolean bRollbackable, int homeIndex, String templateLocation) {
    super(oneoffID, baseComps, bugs, bRollbackable, homeIndex);
    m_installerVersion = OiicInstVersion.getInstallerVersion();
  }

  public OiiiVersion getInstallerVersion() {
    return m_installerVersion;
  }

  public void setInstallerVersion(OiiiVersion installerVersion) {
    m_installerVersion = installerVersion;
  }

  public Vector getInvFilesList() {
    return m_invFilesList;
  }

  public void setInvFilesList(Vector invFilesList) {
    m_invFilesList = invFilesList;
  }

  public void setXmlInventoryLocation(String xmlInvLocation) {
    m_xmlInvLocation = xmlInvLocation;
  }

  /**
   * The folder of the one-off's own inventory files, by default the home's oneoffs/<id>.
   */
  public String getXMLInvLocation() {
    if (m_xmlInvLocation != null) {
      return m_xmlInvLocation;
    }
    return OiiiInstallAreaControl.getInstallAreaControl().getXMLOneoffFullLoc(getID(), getHomeIndex());
  }

  public Vector getFilesPatched() {
    return m_filesPatched;
  }

  /**
   * Records a file the one-off patched, making the one-off a referencer of its file-map entry.
   */
  public void addFilePatched(OiiiFileMapFileEntry fileEntry) {
    fileEntry.addReferencer(getID());
    if (!m_filesPatched.contains(fileEntry)) {
      m_filesPatched.addElement(fileEntry);
    }
  }

  public boolean anyBugsPatched(Vector bugs) {
    Vector ownBugs = getBugs();
    if (bugs == null || ownBugs == null) {
      return false;
    }
    for (int i = 0; i < bugs.size(); i++) {
      if (ownBugs.contains(bugs.elementAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when the given bugs hold every bug this one-off fixes.
   */
  public boolean isBugsSuperset(Vector bugs) {
    Vector ownBugs = getBugs();
    if (ownBugs == null || ownBugs.isEmpty()) {
      return true;
    }
    return bugs != null && bugs.containsAll(ownBugs);
  }

  /**
   * True when the given bugs share a bug with this one-off without being a superset of its bugs.
   */
  public boolean bugsHaveConflicts(Vector bugs) {
    return anyBugsPatched(bugs) && !isBugsSuperset(bugs);
  }

  public void writeXML(PrintWriter pw) {
    XMLElement oneoffElem = new XMLElement("ONEOFF");
    oneoffElem.setAttribute("ID", getID().getID());
    oneoffElem.setAttribute("ROLLBACK", String.valueOf(isRollbackable()));
    if (m_installerVersion != null) {
      oneoffElem.setAttribute("INST_VER", m_installerVersion.getVerString());
    }
    if (m_xmlInvLocation != null) {
      oneoffElem.setAttribute("XML_LOC", m_xmlInvLocation);
    }
    Vector baseComps = getBaseComps();
    for (int i = 0; baseComps != null && i < baseComps.size(); i++) {
      OiiiCompInstallID compID = ((OiiiCompIdOhPair)baseComps.elementAt(i)).getCompID();
      XMLElement baseElem = new XMLElement("BASE");
      baseElem.setAttribute("NAME", compID.getName());
      baseElem.setAttribute("VER", compID.getVersion().getVerString());
      baseElem.setAttribute("NOH", String.valueOf(compID.isNOHComp()));
      oneoffElem.appendChild(baseElem);
    }
    Vector bugs = getBugs();
    for (int i = 0; bugs != null && i < bugs.size(); i++) {
      XMLElement bugElem = new XMLElement("BUG");
      bugElem.setAttribute("NUM", bugs.elementAt(i).toString());
      oneoffElem.appendChild(bugElem);
    }
    for (int i = 0; i < m_filesPatched.size(); i++) {
      OiiiFileMapFileEntry fileEntry = m_filesPatched.elementAt(i);
      if (fileEntry.getOwnerFileName() != null) {
        oneoffElem.appendChild(fileElement(fileEntry.getOwnerFileName(), fileEntry.getFileName()));
      } else {
        oneoffElem.appendChild(fileElement(fileEntry.getFileName(), null));
      }
    }
    for (int i = 0; i < m_invFilesList.size(); i++) {
      OiiiOneoffFile file = m_invFilesList.elementAt(i);
      oneoffElem.appendChild(fileElement(file.getParentPath(), file.getChildFile()));
    }
    oneoffElem.print(pw);
  }

  private static XMLElement fileElement(String path, String childFile) {
    XMLElement fileElem = new XMLElement("FILE");
    fileElem.setAttribute("PATH", path);
    if (childFile != null) {
      fileElem.setAttribute("CHILD", childFile);
    }
    return fileElem;
  }
}
