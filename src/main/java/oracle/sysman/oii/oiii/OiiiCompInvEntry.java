package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * The inventory entry of a component: its ID and the install definition jar that holds its
 * scripts.
 */
public class OiiiCompInvEntry implements Serializable {

  static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_compInstallID;
  private String m_jarName;

  /**
   * Set by addCompInvEntry; an entry read from disk was not created in this session.
   */
  transient private boolean m_bCreatedInThisSession;

  public OiiiCompInvEntry(OiiiCompInstallID compInstallID) {
    m_compInstallID = compInstallID;
  }

  public OiiiCompInstallID getCompInstallID() {
    return m_compInstallID;
  }

  public String getFullDisplayName() {
    return m_compInstallID.getName() + " " + m_compInstallID.getVersion().getVerString();
  }

  public boolean wasCreatedInThisSession() {
    return m_bCreatedInThisSession;
  }

  void setCreatedInThisSession(boolean bCreated) {
    m_bCreatedInThisSession = bCreated;
  }

  public String getJarName() {
    return m_jarName;
  }

  public void setJarName(String jarName) {
    m_jarName = jarName;
  }
}
