/*
 * SAX callbacks fill three collections as elements arrive. A COMP starts a new component, and a
 * VAR goes to the component that is open at that moment, or to the session variables when none is
 * open. A DEP adds an external dependee together with its home index. getCloneInfo wraps whatever
 * has been gathered so far, so it belongs after parsing ends.
 */
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

/**
 * Reads a home's clone.xml, as writeCloneInfo writes it, into an OiiiCloneInfo.
 */
public class OiiiCloneXMLHandler extends HandlerBase {

  private List<OiiiCompCloneVars> m_compVars = new ArrayList<OiiiCompCloneVars>();
  private List<OiiiCompIdOhPair> m_extDeps = new ArrayList<OiiiCompIdOhPair>();
  private OiiiSessionCloneVars m_sessionVars = new OiiiSessionCloneVars();
  private OiiiCompCloneVars m_currCompVars;

  public void startElement(String name, AttributeList attrs) {
    if (name.equals("COMP")) {
      m_currCompVars = new OiiiCompCloneVars(new OiiiCompInstallID(attrs.getValue("NAME"),
          new OiiiVersion(attrs.getValue("VER")), Boolean.parseBoolean(attrs.getValue("NOH"))));
      m_compVars.add(m_currCompVars);
    } else if (name.equals("VAR")) {
      // This is non-null only between a COMP's start and its end, so a VAR outside any COMP
      // becomes a session variable.
      if (m_currCompVars != null) {
        m_currCompVars.setVariableValue(attrs.getValue("NAME"), attrs.getValue("VAL"));
      } else {
        m_sessionVars.setVariableValue(attrs.getValue("NAME"), attrs.getValue("VAL"));
      }
    } else if (name.equals("DEP")) {
      // Home 0 holds the independent products, so HOME_IDX="0" yields an NOH ID and "2" yields an
      // Oracle-home one. A missing or non-numeric attribute throws NumberFormatException.
      int homeIndex = Integer.parseInt(attrs.getValue("HOME_IDX"));
      m_extDeps.add(new OiiiCompIdOhPair(new OiiiCompInstallID(attrs.getValue("NAME"),
          new OiiiVersion(attrs.getValue("VER")), homeIndex == 0), homeIndex));
    }
  }

  public void endElement(String name) {
    if (name.equals("COMP")) {
      // Clearing this sends any later VAR to the session variables instead of the last component.
      m_currCompVars = null;
    }
  }

  /**
   * OiiiCloneInfo drops any component whose ID equals one already added, so a repeated COMP keeps
   * only its first set of variables.
   */
  public OiiiCloneInfo getCloneInfo() {
    return new OiiiCloneInfo(m_compVars, m_extDeps, m_sessionVars);
  }
}
