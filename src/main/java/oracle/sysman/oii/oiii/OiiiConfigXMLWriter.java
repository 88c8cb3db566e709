/*
 * A single shared writer builds a CONFIG_LIST tree in memory and then prints it to the file opened
 * by OiiiInstallXMLWriter. Each entry with a non-null, non-empty tool list gets a COMP element
 * with one TOOL child per tool. Entries without tools are left out.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * Writes a home's config.xml: the config tools of each of its components that has some.
 */
public class OiiiConfigXMLWriter {

  private static OiiiConfigXMLWriter s_writer = new OiiiConfigXMLWriter();

  public static OiiiConfigXMLWriter getWriter() {
    return s_writer;
  }

  public void writeXML(Vector compsVect, String configFileLoc) throws IOException {
    XMLElement configList = new XMLElement("CONFIG_LIST");
    for (int i = 0; i < compsVect.size(); i++) {
      // Each element must be an OiiiInstallCompInvEntry. A plain OiiiCompInvEntry throws
      // ClassCastException before any file is opened.
      OiiiInstallCompInvEntry entry = (OiiiInstallCompInvEntry)compsVect.elementAt(i);
      Vector<String> tools = entry.getConfigTools();
      if (tools != null && !tools.isEmpty()) {
        XMLElement compElem = OiiiInstallXMLWriter.idElement("COMP", entry.getCompInstallID());
        for (int j = 0; j < tools.size(); j++) {
          XMLElement toolElem = new XMLElement("TOOL");
          toolElem.setAttribute("NAME", tools.elementAt(j));
          compElem.appendChild(toolElem);
        }
        configList.appendChild(compElem);
      }
    }
    // The file is opened only after the whole tree is built, and it is closed even if printing
    // fails.
    PrintWriter pw = OiiiInstallXMLWriter.openXMLFile(configFileLoc);
    try {
      configList.print(pw);
    } finally {
      pw.close();
    }
  }
}
