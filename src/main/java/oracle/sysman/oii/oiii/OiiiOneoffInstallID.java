/*
 * Wraps a one-off ID string; equality, hash code and string form all come from that string alone.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * Identifies a one-off patch; IDs are equal by value.
 */
public class OiiiOneoffInstallID implements Serializable {

  static final long serialVersionUID = 1L;

  private String m_id;

  public OiiiOneoffInstallID(String id) {
    m_id = id;
  }

  public String getID() {
    return m_id;
  }

  public boolean equals(Object o) {
    // Comparison is case-sensitive, and a null ID throws NullPointerException here and in
    // hashCode.
    return (o instanceof OiiiOneoffInstallID) && m_id.equals(((OiiiOneoffInstallID)o).m_id);
  }

  public int hashCode() {
    return m_id.hashCode();
  }

  public String toString() {
    return m_id;
  }
}
