/*
 * Parses the dotted string into an int array once, at construction. compareTo, equals and hashCode
 * all work on that array, while toString returns the trimmed text.
 */
package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * A dotted version such as 10.2.0.1. Versions are ordered by their numeric parts, a missing part
 * counting as 0, so 10.2 equals 10.2.0.
 */
public class OiiiVersion implements Serializable, Comparable<OiiiVersion> {

  static final long serialVersionUID = 1L;

  private String m_verString;
  private int[] m_parts;

  public OiiiVersion(String verString) {
    m_verString = verString.trim();
    // An empty part, as in 10..2, or a non-numeric one makes parseInt throw NumberFormatException.
    String[] tokens = m_verString.split("\\.");
    m_parts = new int[tokens.length];
    for (int i = 0; i < tokens.length; i++) {
      m_parts[i] = Integer.parseInt(tokens[i].trim());
    }
  }

  public String getVerString() {
    return m_verString;
  }

  public int compareTo(OiiiVersion other) {
    int len = Math.max(m_parts.length, other.m_parts.length);
    for (int i = 0; i < len; i++) {
      int mine = (i < m_parts.length) ? m_parts[i] : 0;
      int theirs = (i < other.m_parts.length) ? other.m_parts[i] : 0;
      if (mine != theirs) {
        return (mine < theirs) ? -1 : 1;
      }
    }
    return 0;
  }

  public boolean equals(Object o) {
    return (o instanceof OiiiVersion) && compareTo((OiiiVersion)o) == 0;
  }

  public int hashCode() {
    int hash = 0;
    int last = m_parts.length;
    // Trailing zero parts are dropped before hashing, so 10.2 and 10.2.0, which compareTo finds
    // equal, get the same hash.
    while (last > 0 && m_parts[last - 1] == 0) {
      last--;
    }
    for (int i = 0; i < last; i++) {
      hash = hash * 31 + m_parts[i];
    }
    return hash;
  }

  public String toString() {
    // Returns the text as given, trimmed, so equal versions such as 10.2 and 10.2.0 can print
    // differently.
    return m_verString;
  }
}
