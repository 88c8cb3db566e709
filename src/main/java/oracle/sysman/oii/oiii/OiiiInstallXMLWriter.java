/*
 * Builds each inventory file from the in-memory inventory of the install area and writes it as
 * UTF-8, with the XML directive and standard header first. Tag and attribute names match the ones
 * OiiiInstallXMLReader looks for. writeHomes puts back the unknown INVENTORY and HOME_LIST parts
 * that readHomes saved on the inventory, and writeComps leaves the one-off section to the
 * inventory's writeOneoffs. Each file is closed in a finally block, even when writing fails.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Writes the XML inventory of the install area of this process, in the form OiiiInstallXMLReader
 * reads.
 */
public class OiiiInstallXMLWriter implements OiiiInstallInventoryWriter {

  /**
   * One shared writer; it has no instance fields.
   */
  private static OiiiInstallXMLWriter s_writer = new OiiiInstallXMLWriter();

  public static OiiiInstallXMLWriter getWriter() {
    return s_writer;
  }

  /**
   * Opens the file for UTF-8 writing, its folder created, with the XML directive and header
   * written.
   */
  static PrintWriter openXMLFile(String fileLoc) throws IOException {
    File file = new File(fileLoc);
    OiixFileOps.mkdirs(file.getParentFile());
    // FileOutputStream truncates any existing file. The caller owns the returned writer and must
    // close it.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    pw.println(OixsXMLOps.createXMLDirective(true));
    pw.println(OixsXMLOps.getStandardHeader());
    return pw;
  }

  /**
   * Sets NAME, VER, NOH and, for a patch or patch set, KIND, as OiiiInstallXMLReader.readID reads
   * them.
   */
  static XMLElement idElement(String tagName, OiiiCompInstallID compID) {
    XMLElement elem = new XMLElement(tagName);
    elem.setAttribute("NAME", compID.getName());
    elem.setAttribute("VER", compID.getVersion().getVerString());
    elem.setAttribute("NOH", String.valueOf(compID.isNOHComp()));
    // A plain component gets no KIND, which readID reads back as a component ID.
    if (compID instanceof OiiiPatchInstallID) {
      elem.setAttribute("KIND", "patch");
    } else if (compID instanceof OiiiPatchSetInstallID) {
      elem.setAttribute("KIND", "patchset");
    }
    return elem;
  }

  /**
   * Writes the home list; the parts of INVENTORY and HOME_LIST kept from the read, which this
   * version does not know, are written ahead of the known ones.
   */
  public void writeHomes() throws IOException {
    OiiiInstallAreaControl areaControl = OiiiInstallAreaControl.getInstallAreaControl();
    OiiiInstallInventory inventory = areaControl.getInstallInventory();
    Vector<OiiiOracleHomeInfo> homes = inventory.getAllOUIHomes();
    XMLElement keptHomeList = inventory.getXMLHLUnknownElement();
    // The kept HOME_LIST is copied, so the stored element is not changed and repeated writes do
    // not pile up HOME elements; the known homes are appended after its kept children.
    XMLElement homeList = (keptHomeList != null) ? OiiiInstallXMLReader.copyElement(keptHomeList, null)
                                                 : new XMLElement("HOME_LIST");
    for (int i = 0; i < homes.size(); i++) {
      OiiiOracleHomeInfo home = homes.elementAt(i);
      XMLElement homeElem = new XMLElement("HOME");
      homeElem.setAttribute("NAME", home.getName());
      homeElem.setAttribute("LOC", home.getLocation());
      homeElem.setAttribute("TYPE", String.valueOf(home.getHomeType()));
      homeElem.setAttribute("IDX", String.valueOf(home.getIndex()));
      // REMOVED and CRS are always written as "true" or "false", which readHomes compares against
      // "true".
      homeElem.setAttribute("REMOVED", String.valueOf(home.isRemoved()));
      homeElem.setAttribute("CRS", String.valueOf(home.isCRSHome()));
      Vector<String> nodes = home.getNodeList();
      // NODE_LIST is written only when the home has a node list.
      if (nodes != null) {
        XMLElement nodeList = new XMLElement("NODE_LIST");
        for (int j = 0; j < nodes.size(); j++) {
          XMLElement nodeElem = new XMLElement("NODE");
          nodeElem.setAttribute("NAME", nodes.elementAt(j));
          nodeList.appendChild(nodeElem);
        }
        homeElem.appendChild(nodeList);
      }
      homeList.appendChild(homeElem);
    }
    XMLElement invElem = inventory.getXMLInvUnknownElement();
    // Without a kept INVENTORY, a new empty one is made so the root tags are still written.
    if (invElem == null) {
      invElem = new XMLElement("INVENTORY");
    }
    PrintWriter pw = openXMLFile(areaControl.getXMLHomesFileLoc());
    try {
      // Only the start tag is printed, then the kept children, the new HOME_LIST and the end tag.
      // Printing invElem whole would leave the home list out, because the kept copy has no
      // HOME_LIST.
      pw.println(OixsXMLOps.getStartTag(invElem));
      // The cast holds because copyElement adds only element children.
      for (Node kept = invElem.getFirstChild(); kept != null; kept = kept.getNextSibling()) {
        ((XMLElement)kept).print(pw);
      }
      homeList.print(pw);
      pw.println(OixsXMLOps.getEndTag(invElem));
    } finally {
      pw.close();
    }
  }

  /**
   * Writes the home's comps.xml: its components, then its one-offs.
   */
  public void writeComps(int oracleHomeIndex) throws IOException {
    OiiiInstallAreaControl areaControl = OiiiInstallAreaControl.getInstallAreaControl();
    OiiiInstallInventory inventory = areaControl.getInstallInventory();
    Vector compsVect = inventory.getAllCompsVect(oracleHomeIndex);
    PrintWriter pw = openXMLFile(areaControl.getXMLCompsFileLoc(oracleHomeIndex));
    try {
      // PRD_LIST is the root, with COMP_LIST and the one-off section as its children, where
      // readComps looks for COMP_LIST and ONEOFF_LIST.
      pw.println("<PRD_LIST>");
      pw.println("<COMP_LIST>");
      for (int i = 0; i < compsVect.size(); i++) {
        // Each entry must be an OiiiInstallCompInvEntry, or the cast fails.
        compElement((OiiiInstallCompInvEntry)compsVect.elementAt(i)).print(pw);
      }
      pw.println("</COMP_LIST>");
      // The inventory writes the one-off section after COMP_LIST and before the root closes.
      inventory.writeOneoffs(oracleHomeIndex, pw, false);
      pw.println("</PRD_LIST>");
    } finally {
      pw.close();
    }
  }

  private static XMLElement compElement(OiiiInstallCompInvEntry entry) {
    XMLElement compElem = idElement("COMP", entry.getCompInstallID());
    // JAR is written only when set, so readComp reads back null for a component without one.
    if (entry.getJarName() != null) {
      compElem.setAttribute("JAR", entry.getJarName());
    }
    // SIZE and CLONABLE are always written; readComp needs SIZE to parse.
    compElem.setAttribute("SIZE", String.valueOf(entry.getFileSizeInfoEx().getSizeEx()));
    compElem.setAttribute("CLONABLE", String.valueOf(entry.isClonable()));
    // A patch gets its BASE child and a patch set its PATCH children, the ones readComp expects
    // for each kind; plain components get neither.
    if (entry instanceof OiiiInstallPatchInvEntry) {
      compElem.appendChild(idElement("BASE", ((OiiiInstallPatchInvEntry)entry).getBaseID()));
    } else if (entry instanceof OiiiInstallPatchSetInvEntry) {
      Vector<OiiiPatchInstallID> patches = ((OiiiInstallPatchSetInvEntry)entry).getPatches();
      for (int i = 0; i < patches.size(); i++) {
        compElem.appendChild(idElement("PATCH", patches.elementAt(i)));
      }
    }
    // readComp finds DEP and REF children by tag, so their position after BASE or PATCH does not
    // matter on read.
    addPairElements(compElem, "DEP", entry.getDependees());
    addPairElements(compElem, "REF", entry.getReferencers());
    return compElem;
  }

  private static void addPairElements(XMLElement parent, String tagName, Vector<OiiiCompIdOhPair> pairs) {
    for (int i = 0; i < pairs.size(); i++) {
      OiiiCompIdOhPair pair = pairs.elementAt(i);
      XMLElement pairElem = idElement(tagName, pair.getCompID());
      // Adds the three numeric attributes readPair requires to the ID attributes from idElement.
      pairElem.setAttribute("HOME_IDX", String.valueOf(pair.getOHIndex()));
      pairElem.setAttribute("DEP_TYPE", String.valueOf(pair.getDepType()));
      pairElem.setAttribute("DEP_GRP", String.valueOf(pair.getDepGroup()));
      parent.appendChild(pairElem);
    }
  }

  public void writeLibs(int oracleHomeIndex) throws IOException {
    OiiiInstallAreaControl areaControl = OiiiInstallAreaControl.getInstallAreaControl();
    OiiiLibrariesInfo libsInfo = areaControl.getInstallInventory().getLibsInfo(oracleHomeIndex);
    XMLElement libsElem = new XMLElement("LIBRARIES");
    // Each library is tagged with the index of its type slot, which readLibs uses to put it back
    // under the same type; empty types write nothing.
    for (int type = 0; type < libsInfo.getNumTypes(); type++) {
      Vector<OiiiLibInvEntry> libs = libsInfo.getLibrariesOfType(type);
      for (int i = 0; i < libs.size(); i++) {
        OiiiLibraryID libID = libs.elementAt(i).getLibraryID();
        XMLElement libElem = new XMLElement("LIB");
        libElem.setAttribute("TYPE", String.valueOf(type));
        libElem.setAttribute("NAME", libID.getName());
        libElem.setAttribute("VER", libID.getVersion().getVerString());
        libsElem.appendChild(libElem);
      }
    }
    // The file is opened only after the whole element is built, so a failure while building leaves
    // the existing libs.xml untouched.
    PrintWriter pw = openXMLFile(areaControl.getXMLLibsFileLoc(oracleHomeIndex));
    try {
      libsElem.print(pw);
    } finally {
      pw.close();
    }
  }
}
