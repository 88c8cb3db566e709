/*
 * Keeps a name-to-value table keyed by one component ID and writes it as a COMP element with NAME,
 * VER and NOH attributes. These are the same attributes OiiiCloneXMLHandler reads back.
 */
package oracle.sysman.oii.oiii;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;

import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * The clone variables of a component. Equal to the clone variables of the same component, and to
 * an OiiiCompInstallID equal to the component's.
 */
public class OiiiCompCloneVars implements OixsXMLizable, Serializable {

  private OiiiCompInstallID m_compID;
  private Hashtable<String, String> m_vars = new Hashtable<String, String>();

  public OiiiCompCloneVars(OiiiCompInstallID compID) {
    m_compID = compID;
  }

  public OiiiCompInstallID getCompID() {
    return m_compID;
  }

  public Object getVariableValue(String name) {
    return m_vars.get(name);
  }

  /**
   * Hashtable rejects null keys and values, so a VAR lacking NAME or VAL throws
   * NullPointerException.
   */
  public void setVariableValue(String name, String value) {
    m_vars.put(name, value);
  }

  /**
   * Matching a bare ID lets a list of these be searched by component ID. The reverse test,
   * ID.equals(cloneVars), is false, because OiiiCompInstallID.equals requires the same class.
   */
  public boolean equals(Object o) {
    if (o instanceof OiiiCompCloneVars) {
      return m_compID.equals(((OiiiCompCloneVars)o).m_compID);
    }
    return m_compID.equals(o);
  }

  /**
   * Hashes the ID alone, in line with equals, so the variables never affect equality or hashing.
   */
  public int hashCode() {
    return m_compID.hashCode();
  }

  public void writeXML(PrintWriter pw) {
    XMLElement compElem = new XMLElement("COMP");
    compElem.setAttribute("NAME", m_compID.getName());
    compElem.setAttribute("VER", m_compID.getVersion().getVerString());
    compElem.setAttribute("NOH", String.valueOf(m_compID.isNOHComp()));
    OiiiSessionCloneVars.addVarElements(compElem, m_vars);
    compElem.print(pw);
  }
}
