package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * A component ID and the index of the home it is found in, as kept for dependees, referencers,
 * base components and external dependees.
 */
public class OiiiCompIdOhPair implements Serializable {

  static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_compID;
  private int m_nOHIndex;
  private int m_nDepType;
  private int m_nDepGroup;

  public OiiiCompIdOhPair(OiiiCompInstallID compID, int ohIndex) {
    m_compID = compID;
    m_nOHIndex = ohIndex;
  }

  public OiiiCompInstallID getCompID() {
    return m_compID;
  }

  public int getOHIndex() {
    return m_nOHIndex;
  }

  public void setOHIndex(int ohIndex) {
    m_nOHIndex = ohIndex;
  }

  public int getDepType() {
    return m_nDepType;
  }

  public void setDepType(int depType) {
    m_nDepType = depType;
  }

  public int getDepGroup() {
    return m_nDepGroup;
  }

  public void setDepGroup(int depGroup) {
    m_nDepGroup = depGroup;
  }
}
