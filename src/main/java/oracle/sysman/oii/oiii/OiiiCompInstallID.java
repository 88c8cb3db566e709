package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * Identifies an installed component by name and version. A component that is not installed in an
 * Oracle home (an NOH component) lives among the independent products. IDs are equal by value.
 */
public class OiiiCompInstallID implements Serializable {

  static final long serialVersionUID = 1L;

  private String m_name;
  private OiiiVersion m_version;
  private boolean m_bNOHComp;

  public OiiiCompInstallID(String name, OiiiVersion version, boolean bNOHComp) {
    m_name = name;
    m_version = version;
    m_bNOHComp = bNOHComp;
  }

  public String getName() {
    return m_name;
  }

  public OiiiVersion getVersion() {
    return m_version;
  }

  public boolean isNOHComp() {
    return m_bNOHComp;
  }

  public boolean isOracleHomeComp() {
    return !m_bNOHComp;
  }

  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) {
      return false;
    }
    OiiiCompInstallID other = (OiiiCompInstallID)o;
    return m_name.equals(other.m_name) && m_version.equals(other.m_version);
  }

  public int hashCode() {
    return m_name.hashCode() * 31 + m_version.hashCode();
  }

  public String toString() {
    return m_name + " " + m_version;
  }
}
