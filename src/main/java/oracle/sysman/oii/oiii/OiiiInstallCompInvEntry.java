package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

/**
 * The inventory entry of a component installed in a home: its dependees and referencers (each with
 * the home it is found in), its patch and one-offs, its size, clone variables and config tools.
 */
public class OiiiInstallCompInvEntry extends OiiiCompInvEntry {

  static final long serialVersionUID = 1L;

  private Vector<OiiiCompIdOhPair> m_dependees = new Vector<OiiiCompIdOhPair>();
  private Vector<OiiiCompIdOhPair> m_referencers = new Vector<OiiiCompIdOhPair>();
  private Vector<OiiiInstallOneoffInvEntry> m_oneoffs = new Vector<OiiiInstallOneoffInvEntry>();
  private Vector<String> m_configTools = new Vector<String>();
  private OiiiInstallPatchInvEntry m_patchInvEntry;
  private OiiiCompCloneVars m_compCloneVars;
  private long m_lSize;
  private boolean m_bClonable = true;
  private int m_nOHIndex;
  transient private OiiiTargetAreaControl m_areaControl;

  public OiiiInstallCompInvEntry(OiiiCompInstallID compInstallID) {
    super(compInstallID);
  }

  public Vector<OiiiCompIdOhPair> getDependees() {
    return m_dependees;
  }

  public Vector<OiiiCompIdOhPair> getReferencers() {
    return m_referencers;
  }

  public void setReferencers(Vector<OiiiCompIdOhPair> referencers) {
    m_referencers = referencers;
  }

  public void addReferencer(OiiiCompIdOhPair referencer) {
    m_referencers.addElement(referencer);
  }

  public void addOneoff(OiiiInstallOneoffInvEntry oneoff) {
    if (!m_oneoffs.contains(oneoff)) {
      m_oneoffs.addElement(oneoff);
    }
  }

  public Vector<OiiiInstallOneoffInvEntry> getOneoffsVect() {
    return m_oneoffs;
  }

  public OiiiInstallPatchInvEntry getPatchInvEntry() {
    return m_patchInvEntry;
  }

  public void setPatchInvEntry(OiiiInstallPatchInvEntry patchInvEntry) {
    m_patchInvEntry = patchInvEntry;
  }

  public OiiiTargetAreaControl getAreaControl() {
    return m_areaControl;
  }

  public void setAreaControl(OiiiTargetAreaControl areaControl) {
    m_areaControl = areaControl;
  }

  public int getOHIndex() {
    return m_nOHIndex;
  }

  public void setOHIndex(int ohIndex) {
    m_nOHIndex = ohIndex;
  }

  /**
   * The size, in bytes, of the files the component installed.
   */
  public OiiiFileSizeInfo getFileSizeInfoEx() {
    return new OiiiFileSizeInfo(m_lSize);
  }

  public void setFileSize(long size) {
    m_lSize = size;
  }

  public OiiiCompCloneVars getCompCloneVars() {
    return m_compCloneVars;
  }

  public void setCompCloneVars(OiiiCompCloneVars compCloneVars) {
    m_compCloneVars = compCloneVars;
  }

  public boolean isClonable() {
    return m_bClonable;
  }

  public void setClonable(boolean bClonable) {
    m_bClonable = bClonable;
  }

  /**
   * Names of the config tools of the component, kept in the home's config.xml.
   */
  public Vector<String> getConfigTools() {
    return m_configTools;
  }

  public void setConfigTools(Vector<String> configTools) {
    m_configTools = configTools;
  }

  /**
   * Size of a component's files.
   */
  public static class OiiiFileSizeInfo implements Serializable {

    static final long serialVersionUID = 1L;

    private long m_lSize;

    OiiiFileSizeInfo(long size) {
      m_lSize = size;
    }

    public long getSizeEx() {
      return m_lSize;
    }
  }
}
