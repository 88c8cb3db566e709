/*
 * Parses the XML inventory files with a JAXP DOM parser and turns their elements into inventory
 * entries. Each file form opens the file at the location the install area control gives, passes
 * the stream to the matching stream form, and closes it in a finally block. The stream forms can
 * run without an install area control and skip the steps that need one; the file forms and
 * readConfigTools need it. Elements this version does not know are copied and stored on the
 * inventory or the home info, so a later write can put them back. The static helpers are
 * package-visible, and OiiiInstallXMLWriter uses copyElement too.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML inventory: the home list (inventory.xml), and a home's components and one-offs
 * (comps.xml), libraries (libs.xml) and config tools (config.xml). The file forms open the files of
 * the install area of this process and read them through the stream forms.
 */
public class OiiiInstallXMLReader implements OiiiInstallInventoryReader, OiiiInstallInventoryStreamReader {

  /**
   * One shared reader; it has no instance fields, so every caller can use the same object.
   */
  private static OiiiInstallXMLReader s_reader = new OiiiInstallXMLReader();

  public static OiiiInstallXMLReader getInstallXMLReader() {
    return s_reader;
  }

  private static OiiiInstallAreaControl getAreaControl() {
    return OiiiInstallAreaControl.getInstallAreaControl();
  }

  /**
   * getInstallInventory declares IOException, so every caller of this helper passes it on.
   */
  private static OiiiInstallInventory getInventory() throws IOException {
    return getAreaControl().getInstallInventory();
  }

  /**
   * The root element of the XML document of the stream.
   */
  static Element parse(InputStream inStream) throws OiiiInstallInventoryReadException {
    // Any parse or parser-configuration failure, including an I/O error on the stream, is wrapped
    // in an OiiiInstallInventoryReadException whose localized message carries the cause's text. A
    // new factory is made on each call.
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
    } catch (Exception e) {
      throw new OiiiInstallInventoryReadException(e, OiixResourceBundle.getString(
          "S_INV_FILE_NOT_PARSED", new Object[] {e.getMessage()}));
    }
  }

  /**
   * The child elements of the element with the tag name, in document order.
   */
  static Vector<Element> children(Element parent, String tagName) {
    Vector<Element> result = new Vector<Element>();
    // Only direct children are checked, not deeper descendants as getElementsByTagName would
    // return; text, comment and other non-element nodes are skipped.
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && child.getNodeName().equals(tagName)) {
        result.addElement((Element)child);
      }
    }
    return result;
  }

  /**
   * The attribute's value, or null when the element has none.
   */
  static String attr(Element elem, String name) {
    // hasAttribute is checked because DOM getAttribute returns an empty string rather than null
    // for a missing attribute. Returning null lets callers tell an absent attribute apart, as
    // readOneoff does for INST_VER.
    return elem.hasAttribute(name) ? elem.getAttribute(name) : null;
  }

  static Element child(Element parent, String tagName) {
    Vector<Element> found = children(parent, tagName);
    // The first match in document order, or null when there is none; later elements with the same
    // tag are ignored.
    return found.isEmpty() ? null : found.firstElement();
  }

  /**
   * A copy of the element with its attributes and its child elements other than those named
   * skipTag, each copied whole: the parts of a file that this version does not know.
   */
  static XMLElement copyElement(Element elem, String skipTag) {
    XMLElement copy = new XMLElement(elem.getNodeName());
    NamedNodeMap attrs = elem.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      // Attributes are copied in the order the NamedNodeMap lists them.
      copy.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    }
    // skipTag applies only at the top level: nested copies pass null, so a deeper element with the
    // same tag is kept. Only element children are copied, so text and comments are dropped.
    for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && !child.getNodeName().equals(skipTag)) {
        copy.appendChild(copyElement((Element)child, null));
      }
    }
    return copy;
  }

  public Vector<OiiiOracleHomeInfo> readHomes() throws IOException {
    // A missing inventory.xml is not caught here, so its FileNotFoundException reaches the caller,
    // unlike a missing comps.xml in readComps.
    InputStream inStream = new FileInputStream(getAreaControl().getXMLHomesFileLoc());
    try {
      return readHomes(inStream);
    } finally {
      inStream.close();
    }
  }

  /**
   * The parts of INVENTORY and HOME_LIST that this version does not know are kept on the inventory
   * of the install area, when there is one, for OiiiInstallXMLWriter.writeHomes.
   */
  public Vector<OiiiOracleHomeInfo> readHomes(InputStream inStream) throws IOException {
    Vector<OiiiOracleHomeInfo> homes = new Vector<OiiiOracleHomeInfo>();
    Element root = parse(inStream);
    Element homeList = child(root, "HOME_LIST");
    // The root is copied without HOME_LIST, and HOME_LIST without its HOME children, so the writer
    // can add the known homes back fresh. This is skipped when there is no install area control.
    if (getAreaControl() != null) {
      getInventory().setXMLInvUnknownElement(copyElement(root, "HOME_LIST"));
      // Null when the file has no HOME_LIST, which makes the writer start from a new empty
      // HOME_LIST.
      getInventory().setXMLHLUnknownElement((homeList != null) ? copyElement(homeList, "HOME") : null);
    }
    // A file with no HOME_LIST yields an empty list rather than an error.
    if (homeList == null) {
      return homes;
    }
    for (Element homeElem : children(homeList, "HOME")) {
      // IDX and TYPE must be present and numeric: Integer.parseInt throws NumberFormatException,
      // which is not an IOException, on a missing or malformed value.
      OiiiOracleHomeInfo home = new OiiiOracleHomeInfo(Integer.parseInt(attr(homeElem, "IDX")),
          attr(homeElem, "LOC"), attr(homeElem, "NAME"), Integer.parseInt(attr(homeElem, "TYPE")));
      // Only the exact string "true" sets a flag; any other value or a missing attribute reads as
      // false.
      home.setRemoved("true".equals(attr(homeElem, "REMOVED")));
      home.setCRSHome("true".equals(attr(homeElem, "CRS")));
      // The node list is set only when NODE_LIST exists. Node names keep document order, and a
      // NODE without NAME gives a null entry.
      Element nodeList = child(homeElem, "NODE_LIST");
      if (nodeList != null) {
        Vector<Element> nodes = children(nodeList, "NODE");
        String[] nodeNames = new String[nodes.size()];
        for (int i = 0; i < nodeNames.length; i++) {
          nodeNames[i] = attr(nodes.elementAt(i), "NAME");
        }
        home.setNodeList(nodeNames);
      }
      homes.addElement(home);
    }
    return homes;
  }

  /**
   * A home with no comps.xml has no components.
   */
  public OiiiInvHomeInfo readComps(int oracleHomeIndex) throws IOException {
    OiiiInstallInventory inventory = getInventory();
    InputStream inStream;
    try {
      // Only a missing comps.xml is caught. It gives a home info with empty component and one-off
      // vectors; other failures propagate.
      inStream = new FileInputStream(getAreaControl().getXMLCompsFileLoc(oracleHomeIndex));
    } catch (FileNotFoundException e) {
      return new OiiiInvHomeInfo(oracleHomeIndex, new Vector(), new Vector());
    }
    try {
      OiiiOracleHomeInfo home = inventory.getHomeInfo(oracleHomeIndex);
      // An index the inventory has no home for falls back to home type 2.
      return readComps(inStream, oracleHomeIndex, (home != null) ? home.getHomeType() : 2,
                       inventory.getPlatform());
    } finally {
      inStream.close();
    }
  }

  public OiiiInvHomeInfo readComps(InputStream inStream, int oracleHomeIndex, int homeType, int platform)
      throws IOException {
    Element root = parse(inStream);
    Vector compsVect = new Vector();
    // Both lists are optional: a file lacking COMP_LIST or ONEOFF_LIST gives an empty vector for
    // it.
    Element compList = child(root, "COMP_LIST");
    if (compList != null) {
      for (Element compElem : children(compList, "COMP")) {
        compsVect.addElement(readComp(compElem));
      }
    }
    Vector oneoffsVect = new Vector();
    Element oneoffList = child(root, "ONEOFF_LIST");
    if (oneoffList != null) {
      for (Element oneoffElem : children(oneoffList, "ONEOFF")) {
        oneoffsVect.addElement(readOneoff(oneoffElem, oracleHomeIndex));
      }
    }
    OiiiInvHomeInfo homeInfo = new OiiiInvHomeInfo(oracleHomeIndex, compsVect, oneoffsVect);
    if (oneoffList != null) {
      // The ONEOFF_LIST element without its ONEOFF children is kept in the home info's
      // unknown-elements table under the key ONEOFF_LIST.
      homeInfo.getUnknownElementsTable().put("ONEOFF_LIST", copyElement(oneoffList, "ONEOFF"));
    }
    return homeInfo;
  }

  /**
   * The ID an element names with NAME, VER, NOH and KIND (patch, patchset, or a component).
   */
  static OiiiCompInstallID readID(Element elem) {
    // KIND picks the ID class. A missing or unrecognized KIND gives a plain component ID, matching
    // the writer's idElement, which sets KIND only for patches and patch sets.
    String name = attr(elem, "NAME");
    OiiiVersion version = new OiiiVersion(attr(elem, "VER"));
    boolean bNOH = "true".equals(attr(elem, "NOH"));
    String kind = attr(elem, "KIND");
    if ("patch".equals(kind)) {
      return new OiiiPatchInstallID(name, version, bNOH);
    } else if ("patchset".equals(kind)) {
      return new OiiiPatchSetInstallID(name, version, bNOH);
    }
    return new OiiiCompInstallID(name, version, bNOH);
  }

  private static OiiiCompIdOhPair readPair(Element elem) {
    // HOME_IDX, DEP_TYPE and DEP_GRP are all required; a missing one makes Integer.parseInt throw
    // NumberFormatException.
    OiiiCompIdOhPair pair = new OiiiCompIdOhPair(readID(elem), Integer.parseInt(attr(elem, "HOME_IDX")));
    pair.setDepType(Integer.parseInt(attr(elem, "DEP_TYPE")));
    pair.setDepGroup(Integer.parseInt(attr(elem, "DEP_GRP")));
    return pair;
  }

  private OiiiInstallCompInvEntry readComp(Element compElem) {
    OiiiCompInstallID compID = readID(compElem);
    OiiiInstallCompInvEntry entry;
    // The ID class from readID decides the entry class. A patch reads its BASE child as the ID of
    // the component it patches. A patch set reads its PATCH children in order, and each must carry
    // KIND="patch" or the cast fails.
    if (compID instanceof OiiiPatchInstallID) {
      entry = new OiiiInstallPatchInvEntry((OiiiPatchInstallID)compID, readID(child(compElem, "BASE")));
    } else if (compID instanceof OiiiPatchSetInstallID) {
      Vector<OiiiPatchInstallID> patches = new Vector<OiiiPatchInstallID>();
      for (Element patchElem : children(compElem, "PATCH")) {
        patches.addElement((OiiiPatchInstallID)readID(patchElem));
      }
      entry = new OiiiInstallPatchSetInvEntry((OiiiPatchSetInstallID)compID, patches);
    } else {
      entry = new OiiiInstallCompInvEntry(compID);
    }
    entry.setJarName(attr(compElem, "JAR"));
    // SIZE is required; Long.parseLong fails on a missing or non-numeric value.
    entry.setFileSize(Long.parseLong(attr(compElem, "SIZE")));
    // An entry is clonable unless CLONABLE is exactly "false", so an absent attribute keeps the
    // default of clonable.
    entry.setClonable(!"false".equals(attr(compElem, "CLONABLE")));
    for (Element depElem : children(compElem, "DEP")) {
      // Dependees go straight into the vector the getter returns and referencers through
      // addReferencer; neither path drops duplicates.
      entry.getDependees().addElement(readPair(depElem));
    }
    for (Element refElem : children(compElem, "REF")) {
      entry.addReferencer(readPair(refElem));
    }
    return entry;
  }

  /**
   * A one-off with an installer version becomes the referencer of the file-map entries of its
   * files; a legacy one also lists them in its inventory files list.
   */
  private OiiiInstallOneoffInvEntry readOneoff(Element oneoffElem, int oracleHomeIndex) throws IOException {
    Vector baseComps = new Vector();
    for (Element baseElem : children(oneoffElem, "BASE")) {
      // Every base component is paired with this home's index, because a BASE element stores only
      // NAME, VER and NOH.
      baseComps.addElement(new OiiiCompIdOhPair(readID(baseElem), oracleHomeIndex));
    }
    Vector bugs = new Vector();
    for (Element bugElem : children(oneoffElem, "BUG")) {
      bugs.addElement(attr(bugElem, "NUM"));
    }
    OiiiInstallOneoffInvEntry oneoff = new OiiiInstallOneoffInvEntry(attr(oneoffElem, "ID"), baseComps,
        bugs, "true".equals(attr(oneoffElem, "ROLLBACK")), oracleHomeIndex, "");
    String instVer = attr(oneoffElem, "INST_VER");
    // The constructor stamps the running installer's version, so it is overwritten here. A missing
    // INST_VER sets it to null, which marks the one-off as legacy.
    oneoff.setInstallerVersion((instVer != null) ? new OiiiVersion(instVer) : null);
    // A missing XML_LOC leaves the location null, so getXMLInvLocation falls back to the home's
    // default one-off folder.
    oneoff.setXmlInventoryLocation(attr(oneoffElem, "XML_LOC"));

    OiiiInstallAreaControl areaControl = getAreaControl();
    String homeLocation = null;
    // Home 0 takes the inventory location for home 0; other homes take the location the inventory
    // records for them. Without an install area control there is no location.
    if (areaControl != null) {
      homeLocation = (oracleHomeIndex == 0) ? areaControl.getInventoryLocForHome(0)
                                            : getInventory().getHomeLocation(oracleHomeIndex);
    }
    for (Element fileElem : children(oneoffElem, "FILE")) {
      String path = attr(fileElem, "PATH");
      String childFile = attr(fileElem, "CHILD");
      // With a home location, loadFiles supplies the file-map entry. Without one, a standalone
      // entry is built: when CHILD is present, CHILD comes first and PATH second, the reverse of
      // how writeXML writes owner and file name; otherwise PATH is used alone with null.
      OiiiFileMapFileEntry fileEntry = (homeLocation != null)
          ? areaControl.loadFiles(homeLocation, path, childFile)
          : new OiiiFileMapFileEntry((childFile != null) ? childFile : path, (childFile != null) ? path : null);
      // addFilePatched also registers the one-off's ID as a referencer of the entry, and skips an
      // entry already in the list.
      oneoff.addFilePatched(fileEntry);
      // Only a legacy one-off also records each file in its inventory files list, which writeXML
      // writes back as further FILE elements.
      if (instVer == null) {
        oneoff.getInvFilesList().addElement(new OiiiOneoffFile(path, childFile));
      }
    }
    return oneoff;
  }

  public Vector[] readLibs(int oracleHomeIndex) throws IOException {
    InputStream inStream = new FileInputStream(getAreaControl().getXMLLibsFileLoc(oracleHomeIndex));
    try {
      OiiiLibrariesInfo libsInfo = readLibs(inStream, oracleHomeIndex, getInventory().getPlatform());
      // The stream form's result becomes an array indexed by library type, one vector for each
      // type from 0 to getNumTypes()-1. A missing libs.xml is not caught.
      Vector[] libsByType = new Vector[libsInfo.getNumTypes()];
      for (int type = 0; type < libsByType.length; type++) {
        libsByType[type] = libsInfo.getLibrariesOfType(type);
      }
      return libsByType;
    } finally {
      inStream.close();
    }
  }

  public OiiiLibrariesInfo readLibs(InputStream inStream, int oracleHomeIndex, int platform)
      throws IOException {
    OiiiLibrariesInfo libsInfo = new OiiiLibrariesInfo();
    // LIB elements are read as direct children of the root, whatever the root's tag; TYPE picks
    // the type slot, and NAME and VER make the library ID.
    for (Element libElem : children(parse(inStream), "LIB")) {
      OiiiLibraryID libID = new OiiiLibraryID(attr(libElem, "NAME"), new OiiiVersion(attr(libElem, "VER")));
      libsInfo.addLibInvEntry(new OiiiLibInvEntry(libID), Integer.parseInt(attr(libElem, "TYPE")));
    }
    return libsInfo;
  }

  /**
   * Reads the config tools of the home's config.xml onto its loaded components; no file, no tools.
   */
  public void readConfigTools(int oracleHomeIndex) throws IOException {
    OiiiInstallInventory inventory = getInventory();
    File configFile = new File(getAreaControl().getXMLConfigFileLoc(oracleHomeIndex));
    // A missing config.xml is not an error and leaves the tools of every component unchanged.
    if (!configFile.exists()) {
      return;
    }
    InputStream inStream = new FileInputStream(configFile);
    try {
      for (Element compElem : children(parse(inStream), "COMP")) {
        // Components the inventory does not hold for this home are skipped, so tools reach only
        // components already loaded.
        OiiiInstallCompInvEntry entry =
            (OiiiInstallCompInvEntry)inventory.getCompInvEntry(readID(compElem), oracleHomeIndex);
        if (entry != null) {
          Vector<String> tools = new Vector<String>();
          for (Element toolElem : children(compElem, "TOOL")) {
            tools.addElement(attr(toolElem, "NAME"));
          }
          // The new list replaces the old one rather than adding to it, so a COMP with no TOOL
          // children clears its tools.
          entry.setConfigTools(tools);
        }
      }
    } finally {
      inStream.close();
    }
  }
}
