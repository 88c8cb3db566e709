/*
 * Value object that pairs a library name with an OiiiVersion.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * Identifies a library by name and version; IDs are equal by value.
 */
public class OiiiLibraryID implements Serializable {

  static final long serialVersionUID = 1L;

  private String m_name;
  private OiiiVersion m_version;

  public OiiiLibraryID(String name, OiiiVersion version) {
    m_name = name;
    m_version = version;
  }

  public String getName() {
    return m_name;
  }

  public OiiiVersion getVersion() {
    return m_version;
  }

  public boolean equals(Object o) {
    // Version equality goes through OiiiVersion.equals, so 1.0 and 1.0.0 match; a null name or
    // version here throws NullPointerException.
    return (o instanceof OiiiLibraryID) && m_name.equals(((OiiiLibraryID)o).m_name)
        && m_version.equals(((OiiiLibraryID)o).m_version);
  }

  public int hashCode() {
    // Stays consistent with equals because OiiiVersion.hashCode ignores trailing zero parts, so
    // equal versions hash alike.
    return m_name.hashCode() * 31 + m_version.hashCode();
  }

  public String toString() {
    return m_name + " " + m_version;
  }
}
