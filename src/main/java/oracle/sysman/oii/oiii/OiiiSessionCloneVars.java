/*
 * Keeps string variables by name in a hashtable and writes them as XML: writeXML builds a
 * SESSION_VARS_INFO element holding one VAR element per variable, with NAME and VAL attributes.
 */
package oracle.sysman.oii.oiii;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * The variables of an install session that a clone of the home needs, such as OUI_HOSTNAME.
 */
public class OiiiSessionCloneVars implements OixsXMLizable {

  private Hashtable<String, String> m_vars = new Hashtable<String, String>();

  public Object getVariableValue(String name) {
    // Returns null for a name that was never set.
    return m_vars.get(name);
  }

  public void setVariableValue(String name, String value) {
    // Hashtable rejects a null name or value with NullPointerException; setting an existing name
    // replaces its value.
    m_vars.put(name, value);
  }

  public boolean isEmpty() {
    return m_vars.isEmpty();
  }

  public void writeXML(PrintWriter pw) {
    XMLElement varsElem = new XMLElement("SESSION_VARS_INFO");
    addVarElements(varsElem, m_vars);
    varsElem.print(pw);
  }

  /**
   * Appends a VAR element for each variable.
   */
  static void addVarElements(XMLElement parent, Hashtable<String, String> vars) {
    // Hashtable key order is unspecified, so the VAR elements may come out in any order.
    for (Enumeration<String> names = vars.keys(); names.hasMoreElements();) {
      String name = names.nextElement();
      XMLElement varElem = new XMLElement("VAR");
      varElem.setAttribute("NAME", name);
      varElem.setAttribute("VAL", vars.get(name));
      parent.appendChild(varElem);
    }
  }
}
