package oracle.sysman.oii.oiii;

import java.io.Serializable;
import java.util.Vector;

/**
 * The inventory entry of a one-off patch: its ID, the base components it patches (pairs of
 * component ID and home index), the bugs it fixes, whether it can be rolled back, and its home.
 */
public class OiiiOneoffInvEntry implements Serializable {

  static final long serialVersionUID = 1L;

  private OiiiOneoffInstallID m_id;
  private Vector m_baseComps;
  private Vector m_bugs;
  private boolean m_bRollbackable;
  private int m_nHomeIndex;

  public OiiiOneoffInvEntry(String oneoffID, Vector baseComps, Vector bugs, boolean bRollbackable,
                            int homeIndex) {
    m_id = new OiiiOneoffInstallID(oneoffID);
    m_baseComps = baseComps;
    m_bugs = bugs;
    m_bRollbackable = bRollbackable;
    m_nHomeIndex = homeIndex;
  }

  public OiiiOneoffInstallID getID() {
    return m_id;
  }

  public Vector getBaseComps() {
    return m_baseComps;
  }

  public void setBaseComps(Vector baseComps) {
    m_baseComps = baseComps;
  }

  public Vector getBugs() {
    return m_bugs;
  }

  public boolean isRollbackable() {
    return m_bRollbackable;
  }

  public int getHomeIndex() {
    return m_nHomeIndex;
  }
}
