/*
 * Building a control registers it as the process-wide one, which writeOHInvLoc reads.
 * getInstallInventory creates the inventory and reads its home list once. Lookups for any home
 * other than index 0 go through that inventory, so it must be loaded first, or they throw
 * NullPointerException. The location helpers join a home's inventory folder, a subfolder and a
 * file name. The control also keeps the file maps, the source stage inventory and the deinstall
 * flag for the session.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Controls the central inventory directory (the area root) of this process and the inventory
 * directories of its homes: index 0, the independent products, uses the area root, any other home
 * its location's inventory folder.
 */
public class OiiiInstallAreaControl extends OiiiTargetAreaControl {

  private static final String INVENTORY_DIR = "inventory";
  /**
   * Folder holding the XML files, the details properties and the stage inventory.
   */
  private static final String CONTENTS_XML = "ContentsXML";

  /**
   * The most recently constructed control.
   */
  private static OiiiInstallAreaControl s_installAreaControl;

  private OiiiInstallInventory m_installInventory;
  private OiiiFileMapInventory m_fileMapInventory = new OiiiFileMapInventory();
  private OiiiStageInventory m_sourceStageInventory;
  /**
   * False until set.
   */
  private boolean m_bDeinstallMode;

  /**
   * Makes the area control of the central inventory at areaRoot, the one of this process.
   */
  public OiiiInstallAreaControl(String areaRoot) {
    super(areaRoot);
    // Each construction replaces the registered control, so the latest one made is the one that
    // getInstallAreaControl returns.
    s_installAreaControl = this;
  }

  public static OiiiInstallAreaControl getInstallAreaControl() {
    return s_installAreaControl;
  }

  /**
   * The inventory of the area, its home list read on the first call.
   */
  public OiiiInstallInventory getInstallInventory() throws IOException {
    // readHomes runs only on the first call. Later calls return the same object without rereading
    // the disk.
    if (m_installInventory == null) {
      m_installInventory = new OiiiInstallInventory(this);
      m_installInventory.readHomes();
    }
    return m_installInventory;
  }

  public String getInventoryLocForHome(int oracleHomeIndex) {
    if (oracleHomeIndex == 0) {
      return getAreaRoot();
    }
    // For example, a home 1 at location L gives L joined with "inventory".
    return OiixPathOps.concatPath(m_installInventory.getHomeLocation(oracleHomeIndex), INVENTORY_DIR);
  }

  private String getInvFileLoc(int oracleHomeIndex, String dir, String file) {
    // For example, comps.xml of home 2 at L is L/inventory/ContentsXML/comps.xml, while for index
    // 0 it is areaRoot/ContentsXML/comps.xml.
    return OiixPathOps.concatPath(OiixPathOps.concatPath(getInventoryLocForHome(oracleHomeIndex), dir), file);
  }

  String getXMLHomesFileLoc() {
    // The home list always lives under the area root, whatever the home.
    return OiixPathOps.concatPath(OiixPathOps.concatPath(getAreaRoot(), CONTENTS_XML), "inventory.xml");
  }

  String getSerializedHomesFileLoc() {
    // Serialized forms go to "Contents", apart from the XML in "ContentsXML".
    return OiixPathOps.concatPath(OiixPathOps.concatPath(getAreaRoot(), "Contents"), "inventory.ser");
  }

  public String getXMLCompsFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, CONTENTS_XML, "comps.xml");
  }

  String getXMLLibsFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, CONTENTS_XML, "libs.xml");
  }

  public String getXMLConfigFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, CONTENTS_XML, "config.xml");
  }

  String getSerializedCompsFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, "Contents", "comps.ser");
  }

  public String getInvDetailsFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, CONTENTS_XML, "details.properties");
  }

  public String getStageInventoryFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, CONTENTS_XML, "stageinv.ser");
  }

  public String getCloneFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, "Clone", "clone.xml");
  }

  /**
   * Built from the path alone, so it does not need the inventory loaded. For a non-zero index it
   * gives the same layout as the index form.
   */
  public String getCloneFileLoc(String oracleHomePath) {
    return OiixPathOps.concatPath(OiixPathOps.concatPath(
        OiixPathOps.concatPath(oracleHomePath, INVENTORY_DIR), "Clone"), "clone.xml");
  }

  public String getComputeAtCloneFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, "Clone", "computeAtCloneVars.txt");
  }

  public String getExecuteToolsAtCloneFileLoc(int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, "Clone", "executeToolsAtClone.txt");
  }

  public String getScriptsLoc(int oracleHomeIndex) {
    return OiixPathOps.concatPath(getInventoryLocForHome(oracleHomeIndex), "Scripts");
  }

  public String getXMLOneoffFullLoc(OiiiOneoffInstallID oneoffID, int oracleHomeIndex) {
    return getInvFileLoc(oracleHomeIndex, "oneoffs", oneoffID.getID());
  }

  /**
   * Static and based only on the location, so it needs no control or index.
   */
  public static String getOHPropertiesFileLoc(String homeLocation) {
    return OiixPathOps.concatPath(OiixPathOps.concatPath(
        OiixPathOps.concatPath(homeLocation, INVENTORY_DIR), CONTENTS_XML), "oraclehomeproperties.xml");
  }

  /**
   * The first install_defns<n>.jar name, n counting up from the given number, that the home's
   * Scripts folder does not hold.
   */
  public String getAvailableInstallJarName(int oracleHomeIndex, int startNumber) {
    String scriptsLoc = getScriptsLoc(oracleHomeIndex);
    int number = startNumber;
    // Only existence is checked and nothing is created. With startNumber 1 and install_defns1.jar
    // and install_defns2.jar present, the result is install_defns3.jar, and it stays so until a
    // file with that name is written.
    while (new File(scriptsLoc, "install_defns" + number + ".jar").exists()) {
      number++;
    }
    return "install_defns" + number + ".jar";
  }

  /**
   * Records the details of the home's inventory: the version of this installer.
   */
  public void writeInvDetails(int oracleHomeIndex) throws IOException {
    File detailsFile = new File(getInvDetailsFileLoc(oracleHomeIndex));
    // FileOutputStream cannot create missing folders, so the parent is made first.
    OiixFileOps.mkdirs(detailsFile.getParentFile());
    OutputStream out = new FileOutputStream(detailsFile);
    try {
      // Records this installer's version, not any earlier one. Properties.store still writes a
      // timestamp comment line first.
      OiiiHomeInvDetails.getDefault().toProperties().store(out, null);
    } finally {
      out.close();
    }
  }

  /**
   * Writes the home's oraInst.loc, which names the central inventory of this process.
   */
  public static void writeOHInvLoc(String homeLocation) throws IOException {
    // The folder must exist before PrintWriter can create the file in it.
    OiixFileOps.mkdirs(new File(homeLocation));
    PrintWriter pw = new PrintWriter(OiixPathOps.concatPath(homeLocation, "oraInst.loc"), "UTF-8");
    try {
      // Needs a control to have been constructed, or getInstallAreaControl returns null here.
      pw.println("inventory_loc=" + getInstallAreaControl().getAreaRoot());
    } finally {
      pw.close();
    }
  }

  /**
   * Deletes the directory of a removed home.
   */
  public void cleanupHomeDir(OiiiOracleHomeInfo home) {
    // Removes the home's whole location recursively.
    OiixFileOps.recdelete(new File(home.getLocation()));
  }

  public OiiiInstallInventoryReader getReaderForOracleHomes() {
    // The XML reader is returned here and for every home index.
    return OiiiInstallXMLReader.getInstallXMLReader();
  }

  public OiiiInstallInventoryReader getReaderForHome(int oracleHomeIndex) {
    return OiiiInstallXMLReader.getInstallXMLReader();
  }

  public OiiiFileMapInventory getFileMapInventory() {
    return m_fileMapInventory;
  }

  public OiiiFileMapFileEntry loadFiles(String homeLocation, String filePath) {
    // With no child file given, the entry returned is the file's own.
    return m_fileMapInventory.loadFile(homeLocation, filePath, null);
  }

  public OiiiFileMapFileEntry loadFiles(String homeLocation, String filePath, String childFile) {
    return m_fileMapInventory.loadFile(homeLocation, filePath, childFile);
  }

  public OiiiFileMapFileEntry getFileMapFileEntry(String homeLocation, String fileName) {
    return m_fileMapInventory.getFileEntry(homeLocation, fileName);
  }

  public OiiiStageInventory getSourceStageInventory() {
    return m_sourceStageInventory;
  }

  public void setSourceStageInventory(OiiiStageInventory sourceStageInventory) {
    // Null until a caller sets it.
    m_sourceStageInventory = sourceStageInventory;
  }

  public boolean isDeinstallMode() {
    return m_bDeinstallMode;
  }

  public void setDeinstallMode(boolean bDeinstallMode) {
    m_bDeinstallMode = bDeinstallMode;
  }
}
