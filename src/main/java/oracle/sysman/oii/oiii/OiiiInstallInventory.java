/*
 * Keeps the installer's inventory of homes and, per home index, each home's components, libraries,
 * one-offs and clone data, loading a home's data on first use and writing it back on save. Homes
 * sit in an active list, a removed list and a separate ORCA list, while index 0 holds the
 * independent products that belong to no home. Readers from the install area control fill the
 * lists through readHomes and, lazily, getCompOHListElement. Mutators such as addHome, attachHome,
 * detachHome and addOneoffInvEntry change the lists and set homes dirty. saveInventory then writes
 * serialized and XML forms for dirty homes and copies them to cluster nodes, with one session
 * clone-variable object shared by every home saved in the session.
 */
package oracle.sysman.oii.oiii;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiiv.OiivVerIndMergeCapable;
import oracle.sysman.oii.oiiv.OiivVerIndObjectRep;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
* Class representing the Oracle Installer's inventory of installed
* Oracle products
*
*/

public class OiiiInstallInventory extends OiiiAreaInventory
    implements Serializable, OiivVerIndMergeCapable {

  /**
   * Fixed so that serialized inventories keep deserializing into this class, including the file
   * that main reads; changing it makes ObjectInputStream reject existing files.
   */
  static final long serialVersionUID = -3768606528773232507L;

  // debugging support
  private static final boolean      s_debug           = false;
  private static final int        s_debugCategory = 4096;
  /**
   * Name of the file in a home's directory that saveInventoryRemote copies to the remote nodes,
   * next to install.platform, when the file exists.
   */
  private static final String   ORAINST_LOC = "oraInst.loc";

  /**
   * vector of install home information.
   */
  private Vector<OiiiOracleHomeInfo> m_oracleHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * vector of removed install home information.
   */
  private Vector<OiiiOracleHomeInfo> m_removedHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * vector of orca home information.
   */
  private Vector<OiiiOracleHomeInfo> m_vORCAHomes = new Vector<OiiiOracleHomeInfo>();

  /**
   * Flag to control auto loading of components lists on demand
   */
  private boolean m_bAutoLoad = true;

  /**
   * platform for which we are reading the components lists
   */
  private int m_nPlatform = OiixPlatform.getCurrentPlatform();

  /**
   * unknown XML elements of the inventory and home list files
   */
  transient private XMLElement m_xmlInvUnknownElement;
  /**
   * These two elements are only stored and handed back through the package accessors; being
   * transient, both are null after deserialization.
   */
  transient private XMLElement m_xmlHLUnknownElement;

  /**
   * Display name standing for index 0: getOneoffHomeIndex maps it, ignoring case, to 0, and the
   * one-off methods use it as the home name of index 0 in messages and in the bug-conflict check.
   */
  public static final String INDEPENDENT_PRODUCTS = "Independent Products";

  /**
   * Charset used both to read and to write the clone info file.
   */
  private static final String CS_UTF8 = "UTF-8";

  /**
   * Highest index seen in the home lists; addHome gives a brand-new home this plus one. Being
   * transient it is 0 after deserialization until updateHomeLists recomputes it. Example: active
   * homes 1 and 2 plus removed home 4 give 4, so the next new home gets 5.
   */
  transient private int m_nHighestHomeIndex;

  // the session clone vars during the current session
  transient private OiiiSessionCloneVars m_oCurSessionCloneVars;

  /**
   * Set by attachHome from its bCRS argument and copied onto the attached home; m_nodeList below
   * is handled the same way.
   */
  private boolean m_bCRS = false;


  // list of nodes in this cluster, when the CRS home is created
  private String [] m_nodeList = null;

  public OiiiInstallInventory() {
    super();
  }

  /**
   * Every loader and writer here casts the area control to OiiiInstallAreaControl, so the control
   * passed in must be one, or those calls fail with a ClassCastException.
   */
  public OiiiInstallInventory(OiiiInstallAreaControl areaControl) {
    super();
    this.setAreaControl(areaControl);
  }

  /**
   * The superclass restores its own part from the rep, and the stored oracleHomes vector is
   * converted back and split by updateHomeLists into active and removed lists, which also sets the
   * highest index.
   */
  public OiiiInstallInventory(OiivVerIndObjectRep verIndRep) {
    super(verIndRep);
    Vector<OiivVerIndObjectRep> homeRepsVect =
                              (Vector<OiivVerIndObjectRep>)verIndRep.getObjectForName("oracleHomes");
    updateHomeLists(OiivVerIndObjectRep.getVerDepFormOfVect(homeRepsVect));
  }

  /**
   * Unlike the one-argument form, this one skips the superclass restore and puts every converted
   * home into the active list directly, without splitting off removed homes or computing the
   * highest index; a null rep gives an empty list.
   */
  public OiiiInstallInventory(OiivVerIndObjectRep verIndRep,
                              OiiiTargetAreaControl newAreaControl) {

    Vector<OiiiOracleHomeInfo> homeObjectsVect = new Vector<OiiiOracleHomeInfo>();

    if(verIndRep != null){
      homeObjectsVect = (Vector<OiiiOracleHomeInfo>)verIndRep.getObjectForName("oracleHomes");
    }

    m_oracleHomes = (Vector<OiiiOracleHomeInfo>) OiivVerIndObjectRep.getVerDepFormOfVect(homeObjectsVect);

    setAreaControl(newAreaControl);
  }

  /**
   * Turning auto-load off makes getCompOHListElement return null for homes not loaded yet; the
   * platform is the one passed to the stream readers in the load*FromStream methods.
   */
  public OiiiInstallInventory(boolean bAutoLoad, int nPlatform) {
    super();
    m_bAutoLoad = bAutoLoad;
    m_nPlatform = nPlatform;
  }

  /**
   * Adds the active and removed homes, but not the ORCA homes, under the key oracleHomes; the
   * one-argument constructor reads them back from that key.
   */
  public OiivVerIndObjectRep getVerIndRep() {
    OiivVerIndObjectRep selfVerIndRep = super.getVerIndRep();
    selfVerIndRep.addNVPair("oracleHomes",
                             OiivVerIndObjectRep.getVerIndepFormOfVect(getAllOUIHomes()));

    return selfVerIndRep;
  }

  /**
   * The superclass merges its part against the current homes first; the current homes are then
   * merged into the merged oracleHomes vector, entries being matched on their location key, and
   * the result is stored back under the same key.
   */
  public OiivVerIndObjectRep mergeVerIndRep(OiivVerIndObjectRep mergeVerIndRep) {

    Vector<OiiiOracleHomeInfo> currHomes = getAllOUIHomes();

    OiivVerIndObjectRep mergedVerIndRep = super.mergeVerIndRep(mergeVerIndRep, currHomes);

    Vector<OiiiOracleHomeInfo> newHomes = (Vector<OiiiOracleHomeInfo>)mergedVerIndRep.getObjectForName("oracleHomes");
    OiivVerIndObjectRep.mergeVDVectIntoVIVect(currHomes, newHomes, "location");
    mergedVerIndRep.setNVPair("oracleHomes", newHomes);

    return mergedVerIndRep;
  }

  /**
   * Reads the homes list from the inventory
   */
  public void readHomes() throws IOException {
    // The reader comes from the area control, so setAreaControl must have been called before this
    // method.
    OiiiInstallAreaControl targetAreaControl =
        (OiiiInstallAreaControl)getAreaControl();
    OiiiInstallInventoryReader reader =
        targetAreaControl.getReaderForOracleHomes();

    try{
      // updateHomeLists runs before the properties step, which walks only the active list that
      // updateHomeLists has just filled.
      Vector<OiiiOracleHomeInfo> newOracleHomes = reader.readHomes();
      updateHomeLists(newOracleHomes);

      // read the home properties files
      updateOracleHomesProperties();
    }catch(OiiiInstallInventoryReadException readExcep){
      // A read exception is passed on to the caller; any other IOException empties the active list
      // and is only logged, so callers then see no homes instead of an error.
      throw readExcep;
    }catch(IOException ioexc){
      m_oracleHomes = new Vector<OiiiOracleHomeInfo>();
      OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                "S_LOG_INV_READ_HOMELIST_ERROR") );
    }

  }

  /**
   * Refreshes each active home from the properties file located by its home path; homes on the
   * removed list are not touched.
   */
  private void updateOracleHomesProperties(){
    OiiiOracleHomeInfo oracleHomeInfo = null;
    String propertiesFileLoc = "";

    OiiiOracleHomeInfoXMLReader homeInfoReader =
      OiiiOracleHomeInfoXMLReader.getOHInfoXMLReader();

    int size = m_oracleHomes.size();
    for(int i=0; i<size ; i++){
      oracleHomeInfo = m_oracleHomes.get(i);
      propertiesFileLoc = OiiiInstallAreaControl.getOHPropertiesFileLoc(oracleHomeInfo.getLocation());
      homeInfoReader.updateHomeProperties(oracleHomeInfo, propertiesFileLoc);
    }

  }

  /**
   * Rebuilds both lists from one vector in its order, routing each home by its removed flag, and
   * raises the highest index over all of them, removed homes included, so addHome's next index
   * lies above every index already known.
   */
  private void updateHomeLists(Vector<OiiiOracleHomeInfo> oracleHomes) {

    // The lists are cleared in place rather than replaced, so vectors obtained earlier from
    // getHomes or getRemovedHomes see the new contents.
    m_oracleHomes.clear();
    m_removedHomes.clear();
    m_nHighestHomeIndex = 0;

    for (int i=0; i<oracleHomes.size(); i++) {
      OiiiOracleHomeInfo home = oracleHomes.elementAt(i);
      if (home.isRemoved()) {
        m_removedHomes.addElement(home);
      } else {
        m_oracleHomes.addElement(home);
      }

      int oHomeIndex = home.getIndex();
      if (oHomeIndex > m_nHighestHomeIndex) {
        m_nHighestHomeIndex = oHomeIndex;
      }
    }
  }

  /**
   * Write out inventory information to disk.
   * Only the homes marked dirty have their component information written out.
   */
  public void saveInventory(OiivVerIndObjectRep myOldIDRep, String [] nodeList) throws IOException, OiifbCancelException {

    // The homes in the passed rep, converted at the loop below, are what the local and remote save
    // steps iterate over; the live homes only contribute dirty indices and the flags copied onto
    // the matching old homes.
    Vector<OiiiOracleHomeInfo> myOldOracleHomes = (Vector<OiiiOracleHomeInfo>)myOldIDRep.getObjectForName("oracleHomes");

    // The home list is written first in serialized form, through a writer built from the old rep,
    // and then in XML form, both before any component data.
    OiiiInstallInventoryWriter serWriter = OiiiInstallSerializedWriter.getWriter(myOldIDRep);
    serWriter.writeHomes();

    OiiiInstallInventoryWriter xmlWriter =
        OiiiInstallXMLWriter.getWriter();

    xmlWriter.writeHomes();

    // Active plus removed homes, so a home removed during this session is still visited and its
    // removal can be mirrored.
    Vector<OiiiOracleHomeInfo> ohVect = getAllOUIHomes();
    Vector<Integer> vDirtyOHIndices = new Vector<Integer> ();

    Vector<OiiiOracleHomeInfo> myOldOhVect = OiivVerIndObjectRep.getVerDepFormOfVect(myOldOracleHomes);

    // need to update inventories of removed homes
    OiiiOracleHomeInfo currHome;
    for (int i=0; i<ohVect.size(); i++) {
      currHome = ohVect.elementAt(i);
      // Dirty indices come from the live homes and are later matched by value against the indices
      // of the old list.
      if (currHome.isDirty()) {
        int nHomeIndex = currHome.getIndex();
        vDirtyOHIndices.addElement(new Integer(nHomeIndex));
      }

      // The removal is mirrored onto the old home with the same index so that saveInventoryLocal
      // cleans up its directory; a live home with no match in the old list is skipped.
      if (currHome.isRemovedInThisSession()) {
        int idx = OiixVectorOps.vectIndexOf(myOldOhVect, new Integer(currHome.getIndex()));
        if (idx != -1) {
          OiiiOracleHomeInfo myOldHome = myOldOhVect.elementAt(idx);
          myOldHome.setRemoved(true);
          myOldHome.setRemovedInThisSession(true);
        }
      }

      // The request to copy the properties file is mirrored the same way, because saveOHPropXML
      // later reads the flag from the old home.
      if(currHome.getSaveSHPropXML()){
        int idx = OiixVectorOps.vectIndexOf(myOldOhVect, new Integer(currHome.getIndex()));
        if (idx != -1) {
          OiiiOracleHomeInfo myOldHome = myOldOhVect.elementAt(idx);
          myOldHome.setSaveSHPropXML(true);
        }
      }
    }

    // Local files are written before the remote step, which copies the written inventory
    // directories of dirty homes to other nodes.
    saveInventoryLocal(myOldIDRep, myOldOhVect, vDirtyOHIndices);
    saveInventoryRemote(nodeList, myOldOhVect, vDirtyOHIndices);
  }

  /**
   * For each dirty home of the old list, writes serialized components first; then, after a clock
   * wait on Windows, writes the stage inventory, XML components and libraries, config, clone info,
   * details and properties. Homes removed this session get their directory cleaned up instead.
   * Index 0 is written in both forms on every call, dirty or not.
   */
  private void saveInventoryLocal(OiivVerIndObjectRep myOldIDRep, Vector<OiiiOracleHomeInfo> myOldOhVect, Vector<Integer> vDirtyOHIndices) throws IOException, OiifbCancelException {
    int nNumOracleHomes = myOldOhVect.size();
  
    int ohIndex = -1;
    OiiiInstallAreaControl targetAreaControl =
        OiiiInstallAreaControl.getInstallAreaControl();

    OiiiInstallInventoryWriter xmlWriter =
        OiiiInstallXMLWriter.getWriter();

    OiiiInstallInventoryWriter serWriter =
        OiiiInstallSerializedWriter.getWriter(myOldIDRep);

    // first, write the serialized comps for the dirty homes
    for (int i=0; i<nNumOracleHomes; i++) {
      ohIndex = myOldOhVect.elementAt(i).getIndex();

      // Integer equality makes indexOf compare by value; for example, a dirty list [2, 5] selects
      // only homes 2 and 5.
      if (vDirtyOHIndices.indexOf(new Integer(ohIndex)) != -1) {
        serWriter.writeComps(ohIndex);
      }
    }

    // save the independent comps file
    serWriter.writeComps(0);

    // Synchronize the clock across the "time quantum" before the xml inventory is saved.
    if ((OiixPlatform.getCurrentPlatform() == OiixPlatform.WINDOWS_32) ||
        (OiixPlatform.getCurrentPlatform() == OiixPlatform.WINDOWS_64)){
        // Only on the two Windows platforms; synchClock blocks the thread for between 101 and 2100
        // ms.
        synchClock();
    }

    // then write out xml inventories for the dirty homes
    for (int i=0; i<nNumOracleHomes; i++) {
      OiiiOracleHomeInfo currHome = myOldOhVect.elementAt(i);
      ohIndex = currHome.getIndex();
      // A home removed this session gets no inventory files; its directory is cleaned up instead,
      // and a failure there is printed and logged with the home location without stopping the
      // other homes.
      if (currHome.isRemovedInThisSession()) {
        // now clean up the oracleHome (detach does not do this)
        try {
          targetAreaControl.cleanupHomeDir(currHome);
        } catch (Exception e) {
          e.printStackTrace();
          OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_ERR_CLEANUP_HOME",new String[] {currHome.getLocation(), e.getMessage()}));
        }
      } else {

        if (vDirtyOHIndices.indexOf(new Integer(ohIndex)) != -1) {
          // ensure that the inventory directory is created before the inventory files
          OiixFileOps.createDirForDest(
            OiixPathOps.getNativeForm(
              OiixPathOps.getParentDir(targetAreaControl.getXMLCompsFileLoc(ohIndex))
            )
          );
          // The stage inventory, config and clone steps each catch their own failure and log it
          // with the home location, so one bad step still lets components, libraries, details and
          // the location record be written.
          try {
            saveHomeStageInventory(ohIndex);
          } catch (Exception e) {
            // continue writing the rest of the information
            e.printStackTrace();
            OiiolTextLogger.appendText(e.getMessage());
            OiiolTextLogger.appendText(MessageFormat.format(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_LOG_ERR_SAVE_HOME_STAGE"),
                    new Object[]{currHome.getLocation()}));
          }
          // Component and library XML writing is not guarded, so an IOException here ends the
          // whole save, including the remote step.
          xmlWriter.writeComps(ohIndex);
          // write the libs for the dirty home
          xmlWriter.writeLibs(ohIndex);
          try {
            // Config saving catches Throwable, errors included, whereas the stage and clone steps
            // catch only Exception.
            saveConfigInfo(ohIndex);
          } catch (Throwable e) {
            // continue writing the rest of the information
            e.printStackTrace();
            OiiolTextLogger.appendText(e.getMessage());
            OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_LOG_ERR_SAVE_CONFIG",
                    new Object[]{currHome.getLocation()}));
          }
          try {
            saveCloneInfo(ohIndex);
          } catch (Exception e) {
            // continue writing the rest of the information
            e.printStackTrace();
            OiiolTextLogger.appendText(e.getMessage());
            OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_LOG_ERR_SAVE_CLONE_INFO",
                    new Object[]{currHome.getLocation()}));
          }

          // save the inventory details of the home
          targetAreaControl.writeInvDetails(ohIndex);

          // record the inventory location for the home
          OiiiInstallAreaControl.writeOHInvLoc(currHome.getLocation());

          // Does something only when the home's copy flag is set; see saveOHPropXML.
          saveOHPropXML(currHome);
        }
      }
    }

    // write the independent comps and libs
    xmlWriter.writeComps(0);
    // Index 0's XML is rewritten after all homes on every save, whether or not anything changed
    // there.
    xmlWriter.writeLibs(0);
  }

  /**
   * Copies the properties file named by the source stage inventory to the path derived from the
   * home location, but only when the flag is set, a source stage inventory exists, it names a file
   * and that file exists; every other case silently does nothing.
   */
  private void saveOHPropXML(OiiiOracleHomeInfo currHome) throws IOException, OiifbCancelException{
    if(currHome.getSaveSHPropXML()){
      String homeLoc = currHome.getLocation();

      OiiiInstallAreaControl targetAreaControl =
        OiiiInstallAreaControl.getInstallAreaControl();
      String destPropertiesFileLoc = OiiiInstallAreaControl.getOHPropertiesFileLoc(homeLoc);

      OiiiStageInventory shStageInv = targetAreaControl.getSourceStageInventory();
      if(shStageInv != null){
        String sourcePropertiesFileLoc = shStageInv.getSHPropLoc();
        if(sourcePropertiesFileLoc != null){
          File sourceF = new File(sourcePropertiesFileLoc);
          if(sourceF.exists()){
            OiixFileOps.copyFile(sourcePropertiesFileLoc,
                                 destPropertiesFileLoc,
                                 true);
          }
        }
      }
    }
  }

  /**
   * Runs only when cluster detection reports that clustering is enabled. For each dirty home with
   * index above 0, the targets are the remote nodes among the passed list or, without one, among
   * the home's own node list, and homes lacking a node list are skipped. The home's inventory
   * directory, plus install.platform and oraInst.loc when present, are copied unless
   * Cluster.isShared says the directory is shared; failures are logged, never raised.
   */
  private void saveInventoryRemote(String[] nodeList,
                                   Vector<OiiiOracleHomeInfo> myOldOhVect,
                                   Vector<Integer> vDirtyOHIndices) throws IOException, OiifbCancelException {
    OiipgDetectCluster clusterInfo = OiipgDetectCluster.getDetectCluster();
    boolean isClustered = clusterInfo.isClusterEnabled();

    if(OiiolTextLogger.getLogLevel() >= OiiolTextLogger.LOG_DETAILED) {
      OiiolTextLogger.appendText("*** SaveInventoryRemote:: isClusterMode is :"+isClustered);
    }

    if(isClustered && myOldOhVect!=null && vDirtyOHIndices!=null) {

      int ohIndex = -1;
      String [] remoteNodeListArr = null;
      int nNumOracleHomes = 0;

      OiiiInstallAreaControl targetAreaControl =
          OiiiInstallAreaControl.getInstallAreaControl();

      // With a passed list, the remote nodes are worked out once and reused for every home.
      if(nodeList != null && nodeList.length > 0){
        Vector<String> remoteNodeListVect = clusterInfo.getRemoteNodes(nodeList);
        remoteNodeListArr = OiixVectorOps.vect2StrArr(remoteNodeListVect);
        
        OiiolTextLogger.appendText("*** SaveInventoryRemote:: Nodelist passed:"+nodeList+
            ";Remote nodes:"+remoteNodeListVect );
      }

      nNumOracleHomes = (myOldOhVect!= null) ? myOldOhVect.size() : 0;

      // copy the inventory of each dirty home to the remote nodes
      OiiiOracleHomeInfo currHome = null;
      for (int i=0; i<nNumOracleHomes; i++) {
        currHome = myOldOhVect.elementAt(i);
        ohIndex = (currHome != null) ? currHome.getIndex() : -1;
        
        // Index 0 never passes this test, so the independent products are not copied by this step.
        if(ohIndex > 0 && vDirtyOHIndices.indexOf(new Integer(ohIndex)) != -1) { 
          if(OiiolTextLogger.getLogLevel() >= OiiolTextLogger.LOG_DETAILED) {
            OiiolTextLogger.appendText("*** SaveInventoryRemote:: Homeindex is"+ohIndex+
             " at "+currHome.getLocation());
          }
          String [] homeNodeList = nodeList;
          // Without a passed list each home uses its own nodes, and remoteNodeListArr is replaced
          // for every such home.
          if(nodeList == null || nodeList.length == 0) {
            Vector<String> remoteNodeList = currHome.getNodeList();

            if(remoteNodeList != null && remoteNodeList.size()>0) {
              homeNodeList = OiixVectorOps.vect2StrArr(remoteNodeList);
              Vector<String> remoteNodeListVect = clusterInfo.getRemoteNodes(homeNodeList);
              OiiolTextLogger.appendText(
                "*** SaveInventoryRemote:: There are nodes associated with this home:"+
                remoteNodeList+";Remote nodes:"+remoteNodeListVect);
              
              remoteNodeListArr = OiixVectorOps.vect2StrArr(remoteNodeListVect);
            } else {
              if(OiiolTextLogger.getLogLevel() >= OiiolTextLogger.LOG_DETAILED) {
                OiiolTextLogger.appendText(
                  "*** SaveInventoryRemote:: This is not a cluster home");
              }
              continue; // this is not a cluster home 
            }
          }

          try {
             // An empty remote list means nothing is copied and nothing is logged for this home.
             if (remoteNodeListArr!=null && remoteNodeListArr.length > 0) {
              if (!Cluster.isShared(OiixPathOps.getNativeForm(OiixPathOps.directorify(targetAreaControl.getInventoryLocForHome(ohIndex))),
                                 homeNodeList,
                                 clusterInfo.getLocalNodeName())) {

                OiiolTextLogger.appendText(
                  "*** SaveInventoryRemote:: Copying inventory "+targetAreaControl.getInventoryLocForHome(ohIndex)+
                  " to cluster nodes "+OiixFunctionOps.implodeList(remoteNodeListArr, ",") );

                OiipgFileSystem.copyDirsToNodes(remoteNodeListArr, targetAreaControl.getInventoryLocForHome(ohIndex));
                String homeLocation = currHome.getLocation();
                String installPlatformPath = OiixPathOps.concatPath (homeLocation,"install.platform");
                File installPlatformFile = new File (installPlatformPath);

                String orainstPath = OiixPathOps.concatPath (homeLocation,ORAINST_LOC);
                File orainstFile = new File (orainstPath);

                ClusterCmd clusterCmd = new ClusterCmd();
                if (installPlatformFile.exists())
                    clusterCmd.copyFileToNodes (installPlatformPath, remoteNodeListArr);

                if (orainstFile.exists())
                    clusterCmd.copyFileToNodes (orainstPath, remoteNodeListArr);

              } else {
                OiiolTextLogger.appendText(
                  "*** SaveInventoryRemote:: Inventory "+targetAreaControl.getInventoryLocForHome(ohIndex)+
                  " is shared by cluster nodes "+OiixFunctionOps.implodeList(remoteNodeListArr, ",") );
              }
            }// end if remoteNodeListArr != null
            
          } catch (Exception e) {
            // Copy failures are logged and printed only, so saveInventory still returns normally
            // to its caller.
            OiiolTextLogger.appendText(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_CLUSTER_COPY_ERROR"));
            // Do not update any err status
            e.printStackTrace();
          }
          
        } // End if current oracle home is dirty
        
      } //  End for all oracle homes
     
    } // End if cluster is enabled
  }

  /**
   * Copies a home directory and the install area root to the remote nodes among nodeList, each
   * skipped when Cluster.isShared reports it shared. First, the first active home whose location
   * equals homePath, ignoring case, must list every passed node, or OiiiClusterException is
   * thrown. With no active homes nothing happens; a path that matches no home skips the check but
   * is still copied. Copy failures are logged only.
   */
  public void propagateInventoryToNodes(String homePath, String [] nodeList) throws OiiiClusterException {
    
    // A null or empty node list makes the whole call a no-op.
    if(nodeList == null || nodeList.length<1) { return; }
    
    Vector<OiiiOracleHomeInfo> oracleHomeVect = getHomes();
    OiiiOracleHomeInfo currHome = null;
    OiiiInstallAreaControl targetAreaControl = null;
    int sizeOracleVect = 0;
    
    // check the nodelist
    if(oracleHomeVect != null && oracleHomeVect.size()>0){
      sizeOracleVect = oracleHomeVect.size();
      for (int i = 0; i < sizeOracleVect; i++) {
        currHome = oracleHomeVect.elementAt(i);
        if(currHome != null && currHome.getLocation().equalsIgnoreCase(homePath)) {
         if(!doNodeListsMatch(currHome.getNodeList(), nodeList)) {
            // throw error
            String errMessage = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                  "S_CLUSTER_INVPROP_NODELIST_MSG");
            throw new OiiiClusterException(errMessage);
         }
         // Only the first home with a matching location is checked; later duplicates are not
         // compared.
         break; // it matches
        }
      }


      OiipgDetectCluster clusterInfo = OiipgDetectCluster.getDetectCluster();

      Vector<String> remoteNodeListVect = clusterInfo.getRemoteNodes(nodeList);
      String[] remoteNodeListArr = OiixVectorOps.vect2StrArr(remoteNodeListVect);

      // no nodes, do not propagate the home
      if(remoteNodeListArr == null || remoteNodeListArr.length<1) { return; }
      
      System.out.println("The length of remoteNodeListArr is "+remoteNodeListArr.length);

      // The area root comes from this inventory's area control, which therefore must be set.
      targetAreaControl = getInstallAreaControl();

      try {
        // propagate the inventory
        if(!Cluster.isShared(OiixPathOps.getNativeForm(
                                         OiixPathOps.directorify(homePath)),
                                         nodeList,
                                         clusterInfo.getLocalNodeName())) {
          // The shared check uses the native directory form of the path, while the copy receives
          // the path exactly as passed.
          OiipgFileSystem.copyDirsToNodes(remoteNodeListArr, homePath);
        }

        // propagate the OUI
        if (!Cluster.isShared(OiixPathOps.getNativeForm(
                                OiixPathOps.directorify(
                                    targetAreaControl.getAreaRoot())),
                              nodeList,
                              clusterInfo.getLocalNodeName())) {
          OiipgFileSystem.copyDirsToNodes(remoteNodeListArr, targetAreaControl.getAreaRoot());
        }

      } catch(Exception e) {
        OiiolTextLogger.appendText(
          OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                       "S_CLUSTER_COPY_ERROR"));
        e.printStackTrace();
      }
    } // End if oracleHomeVect != null
  }

  /**
   * Links the entries of one home after loading. Each patch gets its base entry and the base gets
   * the patch, when the base is in this home. Each patch set tags the patches it finds with its
   * own ID and this home index, looking in index 0 for isNOHComp patches. Each one-off's base
   * comps are stamped with this home index, and the one-off is added to every compatible component
   * found. Missing targets are skipped without error.
   */
  protected void setupRefsForVect(int oracleHomeIndex) {
    Vector compsVect = getAllCompsVect(oracleHomeIndex);
    int nCompsVectSize = compsVect.size();

    OiiiInstallCompInvEntry compInvEntry = null;
    OiiiInstallCompInvEntry currInvEntry = null;
    OiiiInstallPatchInvEntry patchInvEntry = null;

    for (int i = 0; i < nCompsVectSize; i++) {
      compInvEntry = (OiiiInstallCompInvEntry)compsVect.elementAt(i);

      if (compInvEntry instanceof OiiiInstallPatchInvEntry) {
        patchInvEntry = (OiiiInstallPatchInvEntry)compInvEntry;
        currInvEntry = (OiiiInstallCompInvEntry)
                       getCompInvEntry(patchInvEntry.getBaseID(), oracleHomeIndex);

        if (currInvEntry != null) {
          // patch has a base
          patchInvEntry.setBaseInvEntry(currInvEntry);

          // and the base knows its patch
          currInvEntry.setPatchInvEntry(patchInvEntry);
        }
      } else if(compInvEntry instanceof OiiiInstallPatchSetInvEntry){
          // patchset inv entry
          OiiiInstallPatchSetInvEntry currPatchSetInvEntry = (OiiiInstallPatchSetInvEntry)compInvEntry;

          //get the patches of this patchset
          Vector patchVect = currPatchSetInvEntry.getPatches();

          int nPatchVectSize = patchVect.size();

          OiiiPatchInstallID currPatchInstallID = null;
          OiiiInstallPatchInvEntry currPatchInvEntry = null;
          int oHomeIndex = -1;

          for(int k = 0; k < nPatchVectSize; k++){
            currPatchInstallID = (OiiiPatchInstallID)patchVect.elementAt(k);
            oHomeIndex = oracleHomeIndex;
            // isNOHComp patches are looked up in index 0, but the patch set is still recorded
            // against this home's index.
            if(currPatchInstallID.isNOHComp()){
              oHomeIndex = 0;
            }

            // this gives out all the patches of this patchset
            currPatchInvEntry = (OiiiInstallPatchInvEntry)getCompInvEntry(currPatchInstallID, oHomeIndex);

            // the patch may be missing; do not throw an exception
            if(currPatchInvEntry != null){
              // add the PSet ID-Home pair of this patchset
              currPatchInvEntry.setPSetIDOH(
                      (OiiiPatchSetInstallID)currPatchSetInvEntry.getCompInstallID(), oracleHomeIndex);
            }
          }// end of for(unique patches)
      }
    }

    // getAllOneoffInvEntries returns null when the home info cannot be got, so the one-off pass is
    // then skipped entirely.
    Vector allOneoffsVect = getAllOneoffInvEntries(oracleHomeIndex);
    if (allOneoffsVect != null) {
          int nOneoffsSize = allOneoffsVect.size();
          OiiiInstallOneoffInvEntry currOneoffInvEntry = null;
          OiiiCompIdOhPair currBaseComp = null;
          OiiiInstallCompInvEntry compatCompInvEntry = null;
          for (int j=0; j<nOneoffsSize; j++) {
            currOneoffInvEntry = (OiiiInstallOneoffInvEntry)allOneoffsVect.elementAt(j);
            Vector baseCompsVect = currOneoffInvEntry.getBaseComps();
            int sizeBaseComps = baseCompsVect.size();
            for (int k=0; k<sizeBaseComps; k++) {
              currBaseComp = (OiiiCompIdOhPair)baseCompsVect.elementAt(k);
              currBaseComp.setOHIndex(oracleHomeIndex);
              compatCompInvEntry =
                    (OiiiInstallCompInvEntry)getCompatCompEntry(currBaseComp.getCompID(), oracleHomeIndex);
              if (compatCompInvEntry != null) {
                compatCompInvEntry.addOneoff(currOneoffInvEntry);
              }
            }
          }
      }
  }

  /**
   * Load the inventory vector for a given homeIndex if
   * it's not there already
   */
  protected Vector getCompOHListElement(int oracleHomeIndex) {
    Vector resultVect = null;
    try {
      resultVect = super.getCompOHListElement(oracleHomeIndex);
    } catch (ArrayIndexOutOfBoundsException e) {
      // ignore, we're checking again below for null anyway
      // this is just so we can pick up inventories that are not
      // yet loaded
    }

    if (resultVect == null) {
      // With auto-load off an unloaded home yields null. Otherwise the reader the area control
      // picks for this index reads the components, which are stored, linked, stamped with the area
      // control and home index, and completed with config tools and the one-off correction. An
      // IOException is logged with the home location, and whatever was read so far is returned,
      // which is null if the read itself failed.
      if (m_bAutoLoad) {
        try {
          OiiiInstallAreaControl targetAreaControl =
              getInstallAreaControl();
          OiiiInvHomeInfo newHomeInfo = targetAreaControl.getReaderForHome(oracleHomeIndex).readComps(oracleHomeIndex);
          resultVect = newHomeInfo.getCompsVect();
          // The home info is stored before setupRefsForVect, whose lookups by this index go back
          // through the inventory.
          setInvHomeInfo(oracleHomeIndex, newHomeInfo);
          setupRefsForVect(oracleHomeIndex);

          int resultVectSize = (resultVect != null ? resultVect.size() : 0);
          OiiiInstallCompInvEntry currEntry = null;
          for (int i=0; i<resultVectSize; i++) {
            currEntry = (OiiiInstallCompInvEntry)resultVect.elementAt(i);

            // Each entry is given this inventory's area control and home index.
            currEntry.setAreaControl(targetAreaControl);
            currEntry.setOHIndex(oracleHomeIndex);
          }

          // read in the config_tools elements
          OiiiInstallXMLReader.getInstallXMLReader().readConfigTools(oracleHomeIndex);

          // The one-off correction runs last and may mark the home dirty; see
          // correctOneoffInventoryEntries.
          correctOneoffInventoryEntries(newHomeInfo);

        } catch (IOException ioexc) {
          ioexc.printStackTrace();
          OiiolTextLogger.appendText(MessageFormat.format(
            OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                  "S_LOG_INV_READ_HOME_ERROR"),new String[] {getHomeLocation(oracleHomeIndex)}),
                  0);
        }
      }
    }

    return resultVect;
  }

  /**
   * Converts a home's one-off file data once. When no one-off of the home carries an installer
   * version, the distinct files of all its one-offs are gathered and each one-off's file list is
   * emptied. The files are then loaded into the file map under the home location, which for index
   * 0 is the inventory location. Finally the home is marked dirty and every one-off is stamped
   * with the current installer version and its XML location. A home without one-offs returns at
   * once.
   */
  private void correctOneoffInventoryEntries(OiiiInvHomeInfo homeInfo) {
    Vector oneoffsVect = homeInfo.getOneoffsVect();
    int size = oneoffsVect.size();
    if (size == 0)
      return;

    OiiiInstallOneoffInvEntry oneoffInvEntry = null;
    Vector files = null;

    Vector allFiles = new Vector(5, 5);
    int ohIndex = homeInfo.getHomeIndex();
    boolean syncUpNotNeeded = false;
    for (int i = 0; i < size; i++) {
      oneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffsVect.elementAt(i);
      // The first one-off that already has an installer version stops the scan and skips the rest
      // of the conversion.
      if (oneoffInvEntry.getInstallerVersion() != null) {
        syncUpNotNeeded = true;
        break;
      }

      files = oneoffInvEntry.getInvFilesList();
      int filesSize = files.size();
      for (int j = 0; j < filesSize; j++) {
        OiiiOneoffFile file = (OiiiOneoffFile)files.elementAt(j);
        // Duplicates by equals are kept once, so a file listed by two one-offs is loaded into the
        // file map only once.
        if (!allFiles.contains(file)) {
          allFiles.addElement(file);
        }
      }
      oneoffInvEntry.setInvFilesList(new Vector());
    }


    if (syncUpNotNeeded == true)
      return;

    OiiiOneoffFile oneoffFileObject = null;
    String homeLocation = null;
    int allFilesSize = allFiles.size();
    OiiiInstallAreaControl targetAreaControl = getInstallAreaControl();
    for (int i=0; i<allFilesSize; i++) {
      oneoffFileObject = (OiiiOneoffFile)allFiles.elementAt(i);

      //Resolve the target home location
      homeLocation = null;
      // Index 0 has no home location, so the independent products use the inventory location for
      // index 0 instead.
      if (ohIndex == 0) {
        homeLocation = targetAreaControl.getInventoryLocForHome(0);

      } else {
        homeLocation = getHomeLocation(ohIndex);
      }

      // A file inside a composite file is loaded with its parent path and child name; a plain file
      // with its parent path only.
      if (oneoffFileObject.isCompositeFile()) {
        targetAreaControl.loadFiles(homeLocation,
                                           oneoffFileObject.getParentPath (),
                                           oneoffFileObject.getChildFile());
      } else {
        targetAreaControl.loadFiles(homeLocation,
                                           oneoffFileObject.getParentPath ());
      }
    }

    OiiiOracleHomeInfo targetOracleHome = getHomeInfo(ohIndex);

    // mark the home dirty so that its inventory is written again; index 0 has no home info and is
    // written at every save
    if (targetOracleHome != null) {
      targetOracleHome.setDirty(true);
    }

    OiiiVersion invVersion = OiicInstVersion.getInstallerVersion();

    // Every one-off of the home is stamped, whether or not it contributed any files.
    for (int i=0; i<size; i++) {
      oneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffsVect.elementAt(i);
      oneoffInvEntry.setInstallerVersion(invVersion);
      oneoffInvEntry.setXmlInventoryLocation(targetAreaControl.getXMLOneoffFullLoc(oneoffInvEntry.getID(), ohIndex));
    }

  }

  /**
   * Loads the inventory information from the file system for the
   * given oracle home. Returns null in case of an error
   */
  protected OiiiInvHomeInfo getCompOHListInfo(int oracleHomeIndex) {
    // Returns the superclass's cached info; if there is none, getCompOHListElement is called only
    // for its loading side effect and the superclass is asked again. Any exception along the way,
    // such as an index beyond the list, yields null.
    OiiiInvHomeInfo invHomeInfo = null;
    try {
      invHomeInfo = super.getCompOHListInfo(oracleHomeIndex);
      if (invHomeInfo != null)
        return invHomeInfo;

      // not found
      getCompOHListElement(oracleHomeIndex);
      invHomeInfo = super.getCompOHListInfo(oracleHomeIndex);
    }
    catch (Exception x) {
    }
    return invHomeInfo;
  }



  /**
   * Returns the home's stage inventory, caching it in the home info after the first load. A failed
   * class lookup gives null, any other load failure an empty stage inventory. When the home info
   * itself is missing the loaded result is returned but not cached, so every such call loads
   * again.
   */
  OiiiStageInventory getHomeStageInventory(int homeIndex) {
    OiiiStageInventory homeStageInventory = null;
    OiiiInvHomeInfo invHomeInfo = getCompOHListInfo(homeIndex);
    if(invHomeInfo != null){
        homeStageInventory = invHomeInfo.getHomeStageInventory();
    }

    if(homeStageInventory == null){
        try{
            homeStageInventory = loadHomeStageInventory(homeIndex);
        }catch(IOException ioexc){
            ioexc.printStackTrace();
        }
        if (invHomeInfo != null)
          invHomeInfo.setHomeStageInventory(homeStageInventory);
    }

    return homeStageInventory;
  }


  /**
   * Reads the stage inventory file for the index: ClassNotFoundException gives null, while an
   * IOException or any other exception gives an empty stage inventory. A loader that was created
   * is disposed in every case.
   */
  private OiiiStageInventory loadHomeStageInventory(int homeIndex) throws IOException {

    OiiiInstallAreaControl internalAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
    String invLocForHome = internalAreaControl.getStageInventoryFileLoc(homeIndex);

    OiiiStageInventory homeStageInventory = null;
    OiiiStageInvLoader stageInvLoader = null;
    try{
        stageInvLoader = new OiiiStageInvLoader(invLocForHome);
        homeStageInventory = stageInvLoader.getStageInventory();
    }catch(IOException e){
        homeStageInventory = new OiiiStageInventory();
    }catch(ClassNotFoundException e){
        homeStageInventory = null;
    }catch(Exception e){
        homeStageInventory = new OiiiStageInventory();
    }finally{
        if(stageInvLoader != null){
            stageInvLoader.disposeLoader();
        }
    }

    return homeStageInventory;
  }


  /**
   * For each component of the home, takes its stage entry from the home's own stage inventory, or
   * else from stageInv, which defaults to the area control's source stage inventory when null.
   * Entries taken from that global inventory are also returned. Components found nowhere are left
   * out; with throwExceptions they are named in an exception, two of them as A,\nB, and the home's
   * stage inventory is then left unchanged.
   */
  private Vector updateHomeStageInventory(int homeIndex, OiiiStageInventory stageInv, boolean throwExceptions)
                                          throws OiiiStageInvEntryNotFoundException {
    if(stageInv == null){
        OiiiInstallAreaControl installAreaControl = getInstallAreaControl();
        stageInv = installAreaControl.getSourceStageInventory();
    }

    Vector compsVect = getCompOHListElement(homeIndex);

    OiiiStageInventory homeStageInv = getHomeStageInventory(homeIndex);

    int compsVectSize = compsVect.size();

    Vector stageCompEntriesVect = new Vector(compsVectSize);
    ArrayList missingCompsVect = new ArrayList();
    Vector stageCompsFromGlobalVect = new Vector(compsVectSize);
    OiiiInstallCompInvEntry currCompInv = null;
    OiiiCompInstallID currCompID = null;
    OiiiStageCompInvEntry currStageInvEntry = null;

    for (int i=0; i<compsVectSize; i++) {
        currCompInv = (OiiiInstallCompInvEntry)compsVect.elementAt(i);
        currCompID = currCompInv.getCompInstallID();

        currStageInvEntry = homeStageInv.getStageCompInvEntry(currCompID);
        if(currStageInvEntry == null){
            currStageInvEntry = stageInv.getStageCompInvEntry(currCompID);

            if(currStageInvEntry != null){
                stageCompsFromGlobalVect.addElement(currStageInvEntry);
            }else{
                missingCompsVect.add(currCompInv);
                continue;
            }
        }
        stageCompEntriesVect.addElement(currStageInvEntry);
    }

    int missingSize = missingCompsVect.size();
    if(missingSize>0){
        if(throwExceptions){
            StringBuffer errMsg = new StringBuffer("");
            for(int i=0; i<missingSize; i++){
                currCompInv = (OiiiInstallCompInvEntry)missingCompsVect.get(i);
                errMsg.append(currCompInv.getFullDisplayName());

                if(i+1 < missingSize){
                    errMsg.append(",\n");
                }
            }// end of for(missingCompsVect)

            throw new OiiiStageInvEntryNotFoundException(
                            OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                         "S_MISSING_INSTALL_SCRIPTS", new Object[]{errMsg.toString()}));
        }// end of if(throwExceptions)
    }// end of if(missingSize>0)

    // Index 0 of the home's own stage inventory is replaced by the entries collected above.
    homeStageInv.setAllCompsVect(0, stageCompEntriesVect);

    return stageCompsFromGlobalVect;
  }

  /**
   * Uses the area control's source stage inventory and the scratch directory from the
   * oracle.installer.scratchPath system property; a missing-entry exception is ignored.
   */
  private void saveHomeStageInventory(int homeIndex) throws IOException, OiifbCancelException,
                                                            OiixJarModifyException {
    OiiiInstallAreaControl installAreaControl = getInstallAreaControl();
    OiiiStageInventory stageInv = installAreaControl.getSourceStageInventory();

    String scratchPath = System.getProperty("oracle.installer.scratchPath");
    try{
      saveHomeStageInventory(homeIndex, stageInv, scratchPath, false);
    }catch(OiiiStageInvEntryNotFoundException e){
      // no-op
    }
  }

    /**
     * Copies the install-definition jars of components created in this session from the scratch
     * directory. With a scratch path, it then copies computeAtCloneVars.txt and
     * executeToolsAtClone.txt into the home's internal area when present, logging a failed copy
     * instead of raising it. Next it makes sure the home's stage inventory is loaded and cached,
     * and in deinstall mode removes install-definition jars no component uses.
     */
    public void saveHomeStageInventory(int homeIndex, OiiiStageInventory stageInv, String scratchPath,
                                       boolean updateInstallDefn) throws IOException, OiifbCancelException,
                                                                         OiixJarModifyException,
                                                                         OiiiStageInvEntryNotFoundException {
    // copy the install definition jars of the components created in this session
    updateInstallDefinition(homeIndex, scratchPath);

    OiiiInstallAreaControl installAreaControl = getInstallAreaControl();

    // Copy the computeAtCloneVars.txt if it exists to the internalarea
    if(scratchPath != null){
        String computeAtCloneFile = OiixPathOps.concatPath(scratchPath, "computeAtCloneVars.txt");
        File f = new File(computeAtCloneFile);
        if(f.exists()){
            String toFile = installAreaControl.getComputeAtCloneFileLoc(homeIndex);
            try{
                OiixFileOps.copyFile(computeAtCloneFile, toFile, true, true, false, "0644", null, null, null, true);
            }catch(Exception e){
                OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                        "S_COULD_NOT_COPY_FILE",
                                                                        new Object[]{computeAtCloneFile, toFile, e.getMessage()}));
            }
        }

        String executeToolsAtCloneFile = OiixPathOps.concatPath(scratchPath, "executeToolsAtClone.txt");
        File f2 = new File(executeToolsAtCloneFile);
        if(f2.exists()){
            String toFile = installAreaControl.getExecuteToolsAtCloneFileLoc(homeIndex);
            try{
                OiixFileOps.copyFile(executeToolsAtCloneFile, toFile, true, true, false, "0644", null, null, null, true);
            }catch(Exception e){
                OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                        "S_COULD_NOT_COPY_FILE",
                                                                        new Object[]{executeToolsAtCloneFile, toFile, e.getMessage()}));
            }
        }
    }

    // Called for its side effect of loading and caching the home's stage inventory; the returned
    // value is not used.
    getHomeStageInventory(homeIndex);

    // cleanup the extra install_defns.jar files

    if (installAreaControl.isDeinstallMode()) {
      cleanupInstallDefnJars(homeIndex);
    }

  }

  /**
   * Gives each component created in this session a copy of its install-definition jar, placed in
   * the home's scripts directory under a name the area control reports as free. oldJarsHash maps a
   * scratch jar name to its new name, so two components from defs.jar cause one copy and share the
   * new name. Components from earlier sessions keep their jar names.
   */
  private void updateInstallDefinition(int homeIndex, String scratchPath) throws IOException, OiifbCancelException{
    OiiiInstallAreaControl installAreaControl = getInstallAreaControl();

    OiiiCompInvEntry currCompEntry = null;
    Vector compVect = null;
    Hashtable oldJarsHash = new Hashtable();
    String installDefFileName;
    int max_install_defns_no = 1;
    String source, sourceLoc;
    String newJarName;

    compVect = getAllCompsVect(homeIndex);

    int sizeCompVect = compVect.size();

    for (int i=0; i<sizeCompVect; i++) {
      currCompEntry = (OiiiCompInvEntry)compVect.elementAt(i);
      if(currCompEntry.wasCreatedInThisSession()){
          installDefFileName = currCompEntry.getJarName();

          newJarName = (String)oldJarsHash.get(installDefFileName);
          if(newJarName == null){
              sourceLoc = OiixPathOps.concatPath(scratchPath, installDefFileName);
              source = OiixPathOps.getNativeForm(sourceLoc);
              newJarName = installAreaControl.getAvailableInstallJarName(homeIndex, max_install_defns_no);

              OiixFileOps.copyFile(source, 
                      OiixPathOps.getNativeForm(OiixPathOps.concatPath(
                        installAreaControl.getScriptsLoc(homeIndex), newJarName)),true, true);

              oldJarsHash.put(installDefFileName, newJarName);
          }

          // The entry now refers to the copied jar's name rather than the scratch one.
          currCompEntry.setJarName(newJarName);
      }
    }
  }

  /**
   * Removes the install definition jars in the scripts area of the home
   * that are not used by its components
   */
  private void cleanupInstallDefnJars(int homeIndex) {

    OiiiInstallAreaControl installAreaControl = getInstallAreaControl();
    OiiiTargetAreaMap map = new OiiiTargetAreaMap();
    map.setStageLoc(installAreaControl.getScriptsLoc(homeIndex));
    Vector vectAllComps = getAllCompsVect(homeIndex);
    map.buildInternalHomeStage(vectAllComps);
    map.removeExtraInstallDefnJars();

  }

  /**
   * Gets the unknown elements table for the components of the home.
   */
  public Hashtable getCompOHUnknownElementsTable(int oracleHomeIndex){
        return super.getCompOHUnknownElementsTable(oracleHomeIndex);
  }

  public void setAllCompsUnknownElementsTable(int oracleHomeIndex,
                                              Hashtable unknownElementsTable){
        super.setAllCompsUnknownElementsTable(oracleHomeIndex, unknownElementsTable);
  }

  /**
   *  installed library unknowns.
   */
   public void setAllCompsUnknownLibElementsTable(int oracleHomeIndex, Hashtable unknownElements){
     super.setAllCompsUnknownLibElementsTable(oracleHomeIndex, unknownElements);
   }

   public Hashtable getCompOHUnknownLibElementsTable(int oracleHomeIndex){
        return super.getCompOHUnknownLibElementsTable (oracleHomeIndex);
   }


  /**
   * Returns the home's libraries info, reading it through loadLibsInfo when the home info holds
   * none or is missing; loadLibsInfo stores what it reads for the index.
   */
  OiiiLibrariesInfo getLibsInfo(int oracleHomeIndex) {
    OiiiLibrariesInfo libsInfo = null;
    OiiiInvHomeInfo invHomeInfo = getCompOHListInfo(oracleHomeIndex);
    if(invHomeInfo != null){
        libsInfo = invHomeInfo.getLibsInfo();
    }

    if(libsInfo == null){
        libsInfo = loadLibsInfo(oracleHomeIndex);
    }

    return libsInfo;
  }

  /**
   * Reads the libraries through the reader chosen for the index; a failed read gives an empty
   * libraries info, which is stored exactly like a real one.
   */
  private OiiiLibrariesInfo loadLibsInfo(int oracleHomeIndex) {
    OiiiInstallInventoryReader reader =
        OiiiInstallAreaControl.getInstallAreaControl().getReaderForHome(oracleHomeIndex);
    Vector[] libInvEntryVectArr = null;
    OiiiLibrariesInfo	libsInfo = null;
    try {
      libInvEntryVectArr = reader.readLibs(oracleHomeIndex);

      libsInfo = new OiiiLibrariesInfo(libInvEntryVectArr);
    } catch (IOException ioexc) {
      libsInfo = new OiiiLibrariesInfo();
    }
    setAllCompsLibsInfo(oracleHomeIndex, libsInfo);
    return libsInfo;
  }

  /**
   * Chooses, among the home's libraries of the given type, the entry compatible with baseLibID for
   * the running installer version, loading the libraries first if needed.
   */
  public OiiiLibInvEntry getCompatLibInvEntry(OiiiLibraryID baseLibID,
      int libType, int oracleHomeIndex) {
    OiiiLibrariesInfo libsInfo = getLibsInfo(oracleHomeIndex);
    Vector<OiiiLibInvEntry> libVect = libsInfo.getLibrariesOfType(libType);
    return getCompatibleLibEntry(libVect, baseLibID,
        OiicInstVersion.getInstallerVersion());
  }

  /**
   * The location is resolved among active homes only; an unknown location gives an IOException
   * naming it.
   */
  public ArrayList addLibrariesToHome(String inventoryLocation,
                                      String homeLocation, boolean bDebug) throws IOException{
    OiiiOracleHomeInfo home = getHomeWithLocation(homeLocation);

    if(home != null){
      return addLibrariesToHome(inventoryLocation, home.getIndex(), bDebug);
    }else{
      throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                         "S_INCORRECT_HOME_SPECIFIED_FOR_LIBS", new Object[]{homeLocation}) );
    }
  }

  /**
   * Delegates to OiiiLibraryUpdater for the home index, passing the inventory location as a File,
   * and hands back the list of IDs it returns.
   */
  public ArrayList addLibrariesToHome(String inventoryLocation, int homeIndex, boolean bDebug) throws IOException{

    OiiiInstallAreaControl installAreaControl = getInstallAreaControl();

    ArrayList invIDsList = null;

    OiiiLibraryUpdater libUpdater = new OiiiLibraryUpdater(installAreaControl, homeIndex);

    File inventoryLocFile = new File(inventoryLocation);

    invIDsList = libUpdater.addLibrariesToInv(inventoryLocFile, bDebug);

    return invIDsList;

  }

  /**
   * Adds the entry to the home's libraries, loading them first, and marks the home dirty so the
   * next save writes them; index 0 has no home to mark and is written on every save anyway.
   */
  public void addLibInvEntry(OiiiLibInvEntry libInvEntry, int libType, int oracleHomeIndex) {
    OiiiLibrariesInfo libsInfo = getLibsInfo(oracleHomeIndex);
    libsInfo.addLibInvEntry(libInvEntry, libType);

    if(oracleHomeIndex != 0){
       OiiiOracleHomeInfo ohInfo = getHomeInfo(oracleHomeIndex);
       if (ohInfo != null) {
         ohInfo.setDirty(true);
       }
    }
  }

  /**
   * Adds a new home to the inventory.
   * Once the location is added as an install home the corresponding inventory
   * information can be added via addCompInvEntry()
   * @param location the location of the new home
   * @return oracle home index of newly assigned home
   * @throws IOException if a home already exists at location or if
   * there is a home already using the given name
   */
  public int addNewHome(String location, int homeType) throws IOException {
    // Adds the home with an empty name and returns only its index; conflicts raise the same
    // IOException as addHome.
    OiiiOracleHomeInfo ohInfo = addHome("", location, homeType);
    return ohInfo.getIndex();
  }

  /**
   * Adds a new home to the inventory. This add method takes in the
   * home name, location and type.
   * Once the home is added, one can create the inventory via addCompInvEntry()
   * @param name alias name for the oracle home
   * @param location the location of the new home
   * @param homeType oracle home type
   * @return oracle home information of the newly assigned home
   * @throws IOException if a home already exists at location or if
   * there is a home already using the given name
   */
  public OiiiOracleHomeInfo addHome(String name, String location, int homeType) throws IOException {
    // Searches all homes, removed and ORCA ones included, so a location or name held by a removed
    // home is revived rather than duplicated.
    Vector<OiiiOracleHomeInfo> allHomes = getAllHomes();
    // check for conflicting homes
    OiiiOracleHomeInfo existingHome = getHomeWithLocation(location, allHomes);

    // A live home at the location is a hard conflict, reported on stderr, in the log and as an
    // IOException.
    if (existingHome != null && !existingHome.isRemoved()) {
      int existingHomeType = existingHome.getHomeType();
      String alreadyExistsMsg = OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_EXISTS",
          new String[] { OiiiOracleHomeInfo.getHomeTypeString(
          homeType), location,
          OiiiOracleHomeInfo.getHomeTypeString(existingHomeType)
      });
      System.err.println(alreadyExistsMsg);
      OiiolTextLogger.appendText(alreadyExistsMsg);
      throw new IOException(alreadyExistsMsg);
    }

    // also need to check if any homes using the name already exist
    OiiiOracleHomeInfo existingHomeName = getHomeWithName(name, allHomes);

    // Name matching ignores case, so DbHome1 conflicts with dbhome1; the message uses the type
    // string for 0 rather than for homeType.
    if (existingHomeName != null && !existingHomeName.isRemoved()) {
      int existingHomeType = existingHomeName.getHomeType();
      String alreadyExistsMsg = OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes",
          "S_CONFLICTING_HOME_NAME_EXISTS",
          new String[] { OiiiOracleHomeInfo.getHomeTypeString(
          0), name, OiiiOracleHomeInfo.getHomeTypeString(existingHomeType)
      });

      System.err.println(alreadyExistsMsg);
      OiiolTextLogger.appendText(alreadyExistsMsg);
      throw new IOException(alreadyExistsMsg);
    }

    // Any home found at this point is a removed one. If the name and the location belong to two
    // different removed homes, neither can be revived, so the add is refused.
    if (existingHomeName != null && existingHome != null && existingHomeName != existingHome) {
      Object[] args = {name, location};
      String conflictingHomesMsg = MessageFormat.format(OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOMES"), args);
      OiiolTextLogger.appendText(conflictingHomesMsg);
      System.err.println(conflictingHomesMsg);
      throw new IOException(conflictingHomesMsg);
    }

    // A removed home is revived, the one found by name taking precedence, with the new name,
    // location and type, and leaves the removed list; otherwise a new home gets the next index,
    // for example 5 when the highest is 4.
    OiiiOracleHomeInfo currOracleHomeInfo = (existingHomeName != null)
        ? existingHomeName : existingHome;

    if (currOracleHomeInfo != null) {
      currOracleHomeInfo.setName(name);
      currOracleHomeInfo.setLocation(location);
      currOracleHomeInfo.setHomeType(homeType);
      currOracleHomeInfo.setRemoved(false);
      m_removedHomes.removeElement(currOracleHomeInfo);
    } else {
      m_nHighestHomeIndex++;
      currOracleHomeInfo = new OiiiOracleHomeInfo(
          m_nHighestHomeIndex, location, name, homeType);
    }
    // Either way the home joins the active list; it is not marked dirty here, which callers such
    // as attachHome do.
    m_oracleHomes.addElement(currOracleHomeInfo);

    // create the file map for the new home
    try {
      // A file map is created for the location when the area control has a file-map inventory; a
      // failure there is only printed and the home is still returned.
      OiiiFileMapInventory filemapInv = getInstallAreaControl().getFileMapInventory();
      if (filemapInv != null) {
        filemapInv.createFileMapForHome(location);
      }
    } catch (Exception e) {
      System.err.println(
          "FileMap inventory not created for home:" + location + " :" + e.getMessage());
    }

    return currOracleHomeInfo;
  }

  /**
   * Removes a specified home from the inventory. It will also dispose the
   * entire comp inv entries of the oracle home from memory
   * @param oracleHomeIndex the index of the oracle home to be removed
   * @return true if home has been removed successfully and false otherwise
   */
  private boolean removeHome(int oracleHomeIndex) {
    // Takes the home out of the active list by index and drops its cached components; unlike
    // detachHome it does not put the home on the removed list.
    boolean wasRemoved = false;
    for (int i=0; i<m_oracleHomes.size(); i++) {
      int currHomeIndex = m_oracleHomes.elementAt(i).getIndex();
      if (currHomeIndex == oracleHomeIndex) {
        m_oracleHomes.removeElementAt(i);
        wasRemoved = true;
        break;
      }
    }

    // also need to dispose the comp entries and corresponding libs info
    disposeCompsList(oracleHomeIndex);
    disposeLibsInfo(oracleHomeIndex);

    return wasRemoved;
  }

  /**
   * get install home list
   * @return Vector containing list of install homes
   */
  public Vector<OiiiOracleHomeInfo> getOracleHomes() {
    return getHomes();
  }

  /**
   * get install home list
   * @return Vector containing list of install homes
   */
  public Vector<OiiiOracleHomeInfo> getHomes() {
    return m_oracleHomes;
  }
  
  /**
   * Returns the first active home flagged as CRS, or null; removed homes are not searched.
   */
  public OiiiOracleHomeInfo getCRSHomeInfo() {
    OiiiOracleHomeInfo currRes = null;
    int sz = (m_oracleHomes != null) ? m_oracleHomes.size() : 0;
    for(int i=0; i<sz; i++) {
      currRes = m_oracleHomes.get(i);
      // currRes is reset to null for every non-CRS home, so a list without one ends with null.
      if(currRes.isCRSHome()) { break; } else { currRes = null; }
    }
    return currRes;
  }

  /**
   * Get Removed homes
   * @return the vector of removed homes
   */
  Vector<OiiiOracleHomeInfo> getRemovedHomes() {
    return m_removedHomes;
  }

  /**
   * Gives all the homes (including removed) of OUI
   */
  Vector<OiiiOracleHomeInfo> getAllOUIHomes() {
    // Active homes followed by removed ones; getInvDetails and getVerIndRep use this list.
    return OiixVectorOps.concat(m_oracleHomes, m_removedHomes);
  }


  Vector<OiiiOracleHomeInfo> getAllHomes() {
    // Adds the ORCA homes after those; addHome, renameHome and moveHome check conflicts against
    // this widest list.
    return OiixVectorOps.concat(getAllOUIHomes(), m_vORCAHomes);
  }

  /**
   * get install home list containing homes with only the indicated home type
   * @param typeOfHome just the type of home to be returned
   * @return Vector containing list of install homes of required type
   */
  public Vector<OiiiOracleHomeInfo> getHomes(int typeOfHome) {
    // Filters active homes by exact type over an array copy taken first and returns a new vector
    // holding the matches.
    int homesVectSize = m_oracleHomes.size();

    Vector<OiiiOracleHomeInfo> typedVect = new Vector<OiiiOracleHomeInfo>(homesVectSize);
    Object[] vectArray = new Object[homesVectSize];
    m_oracleHomes.copyInto(vectArray);

    for (int i=0; i<homesVectSize; i++) {
      OiiiOracleHomeInfo currHome = (OiiiOracleHomeInfo)vectArray[i];
      if (currHome.getHomeType() == typeOfHome) {
        typedVect.addElement(currHome);
      }
    }

    return typedVect;
  }

  /**
   * set install home list
   * @param vOracleHomes vector containing information about Oracle homes
   */
  void setHomes(Vector<OiiiOracleHomeInfo> vOracleHomes) {
    // Replaces the active list only; the removed list and the highest index are left as they were.
    m_oracleHomes = vOracleHomes;
  }

  /**
   * @param oracleHomeIndex index of home to find location
   * @return Oracle home location for given home index
   */
  public String getOracleHomeLocation(int oracleHomeIndex) {
    return getHomeLocation(oracleHomeIndex);
  }

  /**
   * @param oracleHomeIndex index of home to find location
   * @return Oracle home location for given home index
   */
  public String getHomeLocation(int oracleHomeIndex) {
    // Looks in the active list first and then in the removed list, so a detached home still
    // resolves to its location; null when neither holds the index.
    String homeLocation = null;
    Integer integerOHIndex = new Integer(oracleHomeIndex);

    int nElemIndex = OiixVectorOps.vectIndexOf(m_oracleHomes, integerOHIndex);

    if (nElemIndex != -1) {
      OiiiOracleHomeInfo currOH = m_oracleHomes.elementAt(nElemIndex);

      homeLocation = currOH.getLocation();
    } else {
      int indexInRemoved =
          OiixVectorOps.vectIndexOf(m_removedHomes, integerOHIndex);
      if (indexInRemoved != -1) {
        OiiiOracleHomeInfo removedHomeInfo = m_removedHomes.elementAt(indexInRemoved);
        homeLocation = removedHomeInfo.getLocation();
      }
    }

    return homeLocation;
  }

  /**
   * @param homeIndex index of home information to be fetched
   * @return oracle home information mapped to the home index
   */
  public OiiiOracleHomeInfo getHomeInfo(int homeIndex) {
    // Searches active homes only; removed homes need the two-argument form with another list.
    return getHomeInfo(homeIndex, m_oracleHomes);
  }

  public OiiiOracleHomeInfo getHomeInfo(int oracleHomeIndex,
      Vector<OiiiOracleHomeInfo> homesVect) {
    OiiiOracleHomeInfo targetOHInfo = null;

    // Linear search returning the first home with that index, or null when none has it.
    for (int i=0; i<homesVect.size(); i++) {
      OiiiOracleHomeInfo currHomeInfo = homesVect.elementAt(i);
      if (currHomeInfo.getIndex() == oracleHomeIndex) {
        targetOHInfo = currHomeInfo;
        break;
      }
    }

    return targetOHInfo;
  }

  /**
   * @param instlID componentID of install CompInvEntry entry
   * @param oracleHomeIndex OracleHome index
   * @return {@link OiiiInstallCompInvEntry} if component is present, null if not
   */
  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID
      instlID, int oracleHomeIndex) {
    return (OiiiInstallCompInvEntry)getCompInvEntry(instlID, oracleHomeIndex);
  }

  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID
      instlID) {
    // Index 0 is the independent products.
    return getInstallCompInvEntry(instlID, 0);
  }

  /**
   * Sets all the home references of a component that is added to inventory
   * dirty
   * @param compEntry component entry information in the oracle home
   * @param compOracleHome oracle home index of the component
   */
  public void setModifiedHomesDirty (OiiiInstallCompInvEntry compEntry,
                                     int compOracleHome) {
    // Marks the component's own home dirty and, when the component is not a home component, every
    // other active home holding one of its referencers or dependees. Home indices not found in the
    // active list are skipped.
    OiiiCompInstallID compInstallID = compEntry.getCompInstallID();
    int ohIndex = OiixVectorOps.vectIndexOf(m_oracleHomes, new Integer(compOracleHome));
    if (ohIndex != -1) {
      OiiiOracleHomeInfo currHome = m_oracleHomes.elementAt(ohIndex);
      currHome.setDirty(true);
    }



    if (!compInstallID.isOracleHomeComp()) {
      Vector referencersVect = compEntry.getReferencers();
      Vector dependeesVect = compEntry.getDependees();
      Vector[] dataVectArray = { referencersVect, dependeesVect };

      for (int j=0; j<dataVectArray.length; j++) {
        Vector currVect = dataVectArray[j];
        for (int i=0; i<currVect.size(); i++) {
          OiiiCompIdOhPair currOHPair = (OiiiCompIdOhPair)currVect.elementAt(i);
          ohIndex = currOHPair.getOHIndex();
          // Pairs in the component's own home are skipped, since that home was already marked
          // above.
          if (ohIndex != compOracleHome) {
            ohIndex =
                OiixVectorOps.vectIndexOf(m_oracleHomes, new Integer(ohIndex));
            if (ohIndex != -1) {
              OiiiOracleHomeInfo currHome = m_oracleHomes.elementAt(ohIndex);
              currHome.setDirty(true);
            }
          }
        }
      }
    }
  }

  /**
   * Deletes all the home contents from the vector
   */
  public void initPartialLoad(int size) {
    // Empties the components-per-home list and sizes it to size + 1 null slots, so indices 0 to
    // size can be filled; size 3 gives slots 0 to 3.
    Vector compsOHsList = getCompOHsList();
    compsOHsList.removeAllElements();
    compsOHsList.setSize(size+1);
  }

  /**
   * @return the platform of the current OiiiInstallInventory object
   */
  public int getPlatform() {
    return m_nPlatform;
  }

  /**
   * Calls dispose and rereads the home list straight into the active list. Unlike readHomes,
   * removed homes are not split out, the highest index is not updated and home properties are not
   * refreshed; a read error leaves the active list empty.
   */
  public void reload() {
    OiiiInstallAreaControl targetAreaControl =
        getInstallAreaControl();
    dispose();
    OiiiInstallInventoryReader reader = targetAreaControl.
        getReaderForOracleHomes();
    try {
      m_oracleHomes = reader.readHomes();
    } catch (IOException ioexc) {
      m_oracleHomes = new Vector<OiiiOracleHomeInfo>();
      ioexc.printStackTrace();
      OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                "S_LOG_INV_READ_HOMELIST_ERROR") );

    }
  }

  /**
   * Logs a basic-level report: the independent products' components, then each active home by
   * name, or by location when the name is blank. Components are fetched and listed only for dirty
   * homes; clean homes get a not-changed line.
   */
  public void logInvToLogFile() {
    StringBuffer logText = new StringBuffer();

    // This level prefix is placed before each entry of the report.
    String infoString = OiiolTextLogger.getLogLevelStr(OiiolTextLogger.
        LOG_BASIC);
    logText.append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                            "S_TL_CUR_INV"));
    Vector compsVect = getAllCompsVect(0);
    if (compsVect != null) {
      logText.append(
          infoString
          + OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                           "S_TL_IND_PRODS"));
      OiiiCompInvEntry currCompInvEntry = null;
      for (int i=0; i<compsVect.size(); i++) {
        currCompInvEntry = (OiiiCompInvEntry)compsVect.elementAt(i);
        logText.append(
            infoString + "\t"
            + "\t" + currCompInvEntry.getFullDisplayName());
      }
    }

    Vector<OiiiOracleHomeInfo> oracleHomes = getHomes();

    for (int i=0; i<oracleHomes.size(); i++) {
      OiiiOracleHomeInfo currOracleHome = oracleHomes.elementAt(i);
      String dspHomeName = currOracleHome.getName();
      if (dspHomeName == null || dspHomeName.trim().length() == 0) {
        dspHomeName = currOracleHome.getLocation();
      }

      logText.append(
          infoString + "\t"
          + OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","S_TL_OHOME")
          + dspHomeName);
      if (!currOracleHome.isDirty()) {
        logText.append(
            infoString + "\t" + "\t"
            + OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                             "S_TL_OH_NOT_CHANGED"));
      } else {
        Vector allOHCompsVect = getAllCompsVect(currOracleHome.getIndex());
        if (allOHCompsVect != null) {
          for (int j=0; j<allOHCompsVect.size(); j++) {
            OiiiCompInvEntry currCompEntry = (OiiiCompInvEntry)
                allOHCompsVect.elementAt(j);
            logText.append(
                infoString + "\t" + "\t"
                + currCompEntry.getFullDisplayName());
          }
        }
      }
    }

    logText.append(OiiolTextLogger.NEW_LINE);

    OiiolTextLogger.appendText(new String(logText), OiiolTextLogger.LOG_BASIC);
  }

  /**
   * Attaches a home to the inventory. The component entries of the home
   * are updated to point to the homes that provide their dependees
   * @param homeName name of the home
   * @param homeLocation location to be attached
   * @param dependencies indices of homes that may provide dependees
   * @throws IOException if a home already exists with the location/name
   */
  public void attachHome(String homeName, String homeLocation, int homeType,
                         int [] dependencies)
      throws OiiiMissingDependeeException, IOException {
    // Attaches with no node list and not as a CRS home.
    attachHome(homeName, homeLocation, homeType, 
               dependencies, null, false);
  }

  /**
   * Validates the name, adds or revives the home through addHome, marks it dirty and records the
   * node list and CRS flag on it. It then drops any cached component list, fetches the list anew
   * and resolves each component's dependees. If a dependee is missing, the home is taken out
   * again, the cached components of the dependency homes and index 0 are dropped, and the
   * exception is rethrown.
   */
  public void attachHome(String homeName, String homeLocation, int homeType,
                         int [] dependencies, String [] nodeList, boolean bCRS)
      throws OiiiMissingDependeeException, IOException {

    // check for a valid home name
    if (!OiiiInventoryHelper.isValidHomeName(homeName)) {
      String baseMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
              "S_ERR_BAD_HOME_NAME");
      // The message uses the type string for 0, not the type of the home being attached.
      String homeTypeString = OiiiOracleHomeInfo.getHomeTypeString(0);
      baseMsg = MessageFormat.format(baseMsg, new Object[]{homeTypeString});
      throw new IOException(baseMsg);
    }

    // The fields are set before addHome, so they keep these values even when addHome throws.
    m_bCRS = bCRS;
    m_nodeList = nodeList;
    
    OiiiOracleHomeInfo oracleHomeInfo = addHome(homeName, homeLocation, homeType);

    oracleHomeInfo.setDirty(true);
    
    // A null or empty node list leaves the home's node list as it was.
    if(this.m_nodeList != null && this.m_nodeList.length > 0) {
      oracleHomeInfo.setNodeList(this.m_nodeList);
    }
    
    oracleHomeInfo.setCRSHome(this.m_bCRS);

    int newHomeIndex = oracleHomeInfo.getIndex();
    // since this is anyway a new home to be added, we need not read in
    // the existing inventory. So we just dispose the newHomeIndex comps vector
    // and create a new one
    disposeCompsList(newHomeIndex);
    Vector compsVect = getAllCompsVect(newHomeIndex);

    // dependees are searched in the new home first, then in the given homes
    int[] deepenedDependencies = new int[dependencies.length + 1];
    // The new home is searched first; for example, new home 7 with dependencies {2, 5} gives the
    // search order {7, 2, 5}.
    deepenedDependencies[0] = newHomeIndex;
    System.arraycopy(dependencies, 0, deepenedDependencies, 1,
                     dependencies.length);

    try {
      OiiiInstallCompInvEntry currCompEntry = null;
      for (int i = 0; i < compsVect.size(); i++) {
        currCompEntry = (OiiiInstallCompInvEntry) compsVect.elementAt(i);
        updateCompDependencies(currCompEntry, newHomeIndex, deepenedDependencies);
      }
    } catch (OiiiMissingDependeeException oiiiMissingDepexc) {
      // cleanup m_oracleHomes
      removeHome(newHomeIndex);
      // cleanup the comps lists of the dependency homes
      for (int j=0; j<dependencies.length; j++) {
        // The dependency homes and index 0 are dropped because earlier iterations may already have
        // added referencers to their components.
        disposeCompsList(dependencies[j]);
      }
      disposeCompsList(0);

      // print error message to stderr
      String oHomeNotAttachedMsg = MessageFormat.format(
        OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","S_ORACLE_HOME_NOT_ATTACHED_DEPENDENCY_MISSING_ERROR"),
        new String[] { homeName });
      System.err.println(oHomeNotAttachedMsg);
      OiiolTextLogger.appendText(oHomeNotAttachedMsg);
      throw oiiiMissingDepexc;
    }

  }

  /**
   * For each dependee, finds the first home in dependencies order holding a compatible component,
   * adds this entry to it as a referencer with the same dependency type and group, and points the
   * dependee at that home. isNOHComp dependees point to 0 and mark nothing; otherwise the
   * providing home is marked dirty so its new referencers are saved. Finally the entry's
   * referencers are rebuilt, keeping only those found in homeIndex.
   */
  private void updateCompDependencies(OiiiInstallCompInvEntry currCompEntry,
      int homeIndex, int[] dependencies) throws OiiiMissingDependeeException {

    OiiiCompInstallID compInstallID = currCompEntry.getCompInstallID();

    // now update dependencies
    Vector dependeesVect = currCompEntry.getDependees();
    for (int i=0; i<dependeesVect.size(); i++) {
      OiiiCompIdOhPair currDependee = (OiiiCompIdOhPair)dependeesVect
                                      .elementAt(i);

      OiiiCompInstallID currDepComp = currDependee.getCompID();
      OiiiInstallCompInvEntry dependentComp = null;
      int ohIndex = 0;

      // Example: with order {7, 2, 5} and only home 5 holding a compatible component, the loop
      // stops at position 2 and dependencies[2], which is 5, is used.
      while (ohIndex < dependencies.length) {
        dependentComp = (OiiiInstallCompInvEntry)getCompatCompEntry(
            currDepComp, dependencies[ohIndex]);
        if (dependentComp != null) {
          break;
        }
        ohIndex++;
      }

      if (dependentComp != null) {
        OiiiCompIdOhPair dependeeOfDependee = new OiiiCompIdOhPair(
            compInstallID, homeIndex);
        dependeeOfDependee.setDepType(currDependee.getDepType());
        dependeeOfDependee.setDepGroup(currDependee.getDepGroup());
        dependentComp.addReferencer(dependeeOfDependee);

        // point the dependee at the home it was found in
        if (currDepComp.isNOHComp()) {
          currDependee.setOHIndex(0);
        } else {
          currDependee.setOHIndex(dependencies[ohIndex]);
          OiiiOracleHomeInfo ohInfo =
              getHomeInfo(dependencies[ohIndex]);
          ohInfo.setDirty(true);
        }
      } else {
        // no home provides the dependee
        throw new OiiiMissingDependeeException(currCompEntry, currDependee);
      }
    }

    Vector referencersVect = currCompEntry.getReferencers();
    // The list is replaced before the loop, which walks the old vector, so addReferencer appends
    // to the fresh one.
    currCompEntry.setReferencers(new Vector(referencersVect.size()));
    for (int i=0; i<referencersVect.size(); i++) {
      OiiiCompIdOhPair currReferencer =
          (OiiiCompIdOhPair)referencersVect.elementAt(i);
      // check if currReferencer belongs to same home. if yes, then add
      // to referencers list, otherwise ignore. They have already been
      // added.
      OiiiInstallCompInvEntry sameHomeRef = (OiiiInstallCompInvEntry)
                                            getCompInvEntry(currReferencer.getCompID(), homeIndex);

      if (sameHomeRef != null) {
        currReferencer.setOHIndex(homeIndex);
        currCompEntry.addReferencer(currReferencer);
      }
    }

  }

  /**
   * renames a specified home
   * @param home oracle home to be renamed
   * @param newHomeName new name of the home
   * @throws OiiiInventoryUpdateException if there is already a home
   * with the given name
   */
  public void renameHome(OiiiOracleHomeInfo home, String newHomeName) throws
      OiiiInventoryUpdateException {
    // check for a valid home name
    if (!OiiiInventoryHelper.isValidHomeName(newHomeName)) {
      String baseMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
              "S_ERR_BAD_HOME_NAME");
      String homeTypeString = OiiiOracleHomeInfo.getHomeTypeString(home.
          getHomeType());
      baseMsg = MessageFormat.format(baseMsg, new Object[]{homeTypeString});
      throw new OiiiInventoryUpdateException(baseMsg);
    }

    // need to check for conflicting homes
    Vector allHomes = getAllHomes();
    // Name matching ignores case and covers removed and ORCA homes.
    OiiiOracleHomeInfo existingHome = getHomeWithName(newHomeName, allHomes);

    if (existingHome != null) {
      // Any live home holding the name is refused, including the home being renamed if it already
      // has that name.
      if (!existingHome.isRemoved()) {
        String alreadyExistsMsg = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_CONFLICTING_HOME_NAME_EXISTS",
          new String[] { OiiiOracleHomeInfo.getHomeTypeString(0),
          newHomeName,
          OiiiOracleHomeInfo.getHomeTypeString(existingHome.getHomeType())});

        throw new OiiiInventoryUpdateException(alreadyExistsMsg);
      } else {
        // rename the removed home to a free name
        String newNameForRemovedHome =
          generateRemovedHomeName(newHomeName);
        // A removed home holding the name is moved aside to a generated free name, such as
        // REMOVED_db_0, so the live home can take the name.
        existingHome.renameTo(newNameForRemovedHome);
      }
    }
    home.renameTo(newHomeName);
  }

  /**
   * Moves a specified home to the given new location
   * @param home oracle home to be moved
   * @param newDir new directory location
   * @throws OiiiInventoryUpdateException if there is already a home
   * at the given location
   */
  public void moveHome(OiiiOracleHomeInfo home, String newDir) throws
      OiiiInventoryUpdateException {
    // check for conflicting homes
    OiiiOracleHomeInfo existingHome =
        getHomeWithLocation(newDir, getAllHomes());
    // Any home at the new directory blocks the move, removed homes too; only the message differs.
    if (existingHome != null) {
      String[] args = {OiiiOracleHomeInfo.getHomeTypeString(home.getHomeType()),
          newDir, OiiiOracleHomeInfo.getHomeTypeString(existingHome.
          getHomeType())};
      String alreadyExistsMsg;
      if (existingHome.isRemoved()) {
        alreadyExistsMsg = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_CONFLICTING_REMOVED_HOME_EXISTS", args);
      } else {
        alreadyExistsMsg = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_CONFLICTING_HOME_EXISTS", args);
      }

      throw new OiiiInventoryUpdateException(alreadyExistsMsg);
    }

    home.moveTo(newDir);
  }

  /**
   * removes a specified home if it has no components
   * @param home home to be removed
   * @throws OiiiInventoryUpdateException if the home to be removed is not empty
   */
  public boolean removeHome(OiiiOracleHomeInfo home) throws
      OiiiInventoryUpdateException {
      // Same as removeHomeForce without forcing, so a home that still has components is refused.
      return this.removeHomeForce(home, false);
  }

  /**
   * removes a specified home; unless bCRS is set, the home must have no components
   * @param home home to be removed
   * @param bCRS remove the home even if it has components
   * @throws OiiiInventoryUpdateException if the home to be removed is not empty and bCRS is not set
   */
  public boolean removeHomeForce(OiiiOracleHomeInfo home, boolean bCRS)
      throws OiiiInventoryUpdateException {
    // Components are loaded and counted only when not forced; with bCRS set the short-circuit
    // skips them.
    if (!bCRS && (getAllCompsVect(home.getIndex()).size() > 0)) {
      String notEmptyMsg = OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes","S_ERR_HOME_NOT_EMPTY");
      throw new OiiiInventoryUpdateException(notEmptyMsg);
    }

    boolean wasRemoved = detachHome(home);
    // The flag is set even when the home was not in the active list; saveInventory picks it up and
    // cleans the home's directory.
    home.setRemovedInThisSession(true);
    // perform actual cleanup in saveInventory

    return wasRemoved;
  }

  /**
   * Moves the home to the list of removed homes and marks it removed.
   * The files of the home are left in place.
   */
  public boolean detachHome(OiiiOracleHomeInfo home) {
    boolean wasRemoved = false;

    // now need to update the removed_oracle_homes_list & oracle_homes_list
    int oraHomeIndx = OiixVectorOps.vectIndexOf(m_oracleHomes, home);
    // A home not found in the active list is left unchanged and false is returned.
    if (oraHomeIndx != -1) {
      OiiiOracleHomeInfo existingHome = m_oracleHomes.elementAt(oraHomeIndx);
      m_oracleHomes.removeElementAt(oraHomeIndx);
      m_removedHomes.addElement(existingHome);
      existingHome.setRemoved(true);
    }

    wasRemoved = (oraHomeIndx != -1);

    return wasRemoved;
  }


 /**
  * Replaces the active list with what the stream reader returns, without splitting out removed
  * homes or updating the highest index.
  */
 public Vector loadHomesFromStream(InputStream inStream, OiiiInstallInventoryStreamReader reader) throws IOException{
   m_oracleHomes = reader.readHomes(inStream);
   return m_oracleHomes;
 }


  /**
   * Reads one home's components from a stream, stores and links them like the on-demand load, runs
   * the one-off correction and returns the stored list. A nonzero index must be an active home or
   * a read exception is thrown; index 0 has no home info and keeps the default type value.
   */
  public Vector loadCompsFromStream(int oraHomeIndx, InputStream inStream,
  OiiiInstallInventoryStreamReader reader)
      throws IOException {
    int ohType = 2;
    if (oraHomeIndx != 0) {
      // even when we know the home index, we may still not know
      // the type
      OiiiOracleHomeInfo ohInfo = getHomeInfo(oraHomeIndx);
      // avoid ugliness if home does not exist
      if (ohInfo == null) {
        String errorStr =
            OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_INDEX_NOT_FOUND",
                new Object[] {new Integer(oraHomeIndx)});
        throw new OiiiInstallInventoryReadException(errorStr);
      }
      ohType = ohInfo.getHomeType();
    }

    OiiiInvHomeInfo invHomeInfo =
        reader.readComps(inStream, oraHomeIndx, ohType, m_nPlatform);
    Vector compsVect = invHomeInfo.getCompsVect();
    setInvHomeInfo(oraHomeIndx, invHomeInfo);
    setupRefsForVect(oraHomeIndx);
    int compsVectSize = compsVect.size();
    for(int i=0; i<compsVectSize; i++){
        ((OiiiInstallCompInvEntry)compsVect.elementAt(i)).setOHIndex( oraHomeIndx );
    }
    correctOneoffInventoryEntries(invHomeInfo);
    return getAllCompsVect(oraHomeIndx);
  }


  public OiiiLibrariesInfo loadLibsFromStream(int oraHomeIndx,
      InputStream inStream, OiiiInstallInventoryStreamReader reader) throws IOException{
    // check for valid oraHomeIndx
    if (oraHomeIndx != 0) {
      OiiiOracleHomeInfo home = getHomeInfo(oraHomeIndx);

      // avoid ugliness if home does not exist
      if (home == null) {
        String errorStr =
            OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_INDEX_NOT_FOUND",
                new Object[] {new Integer(oraHomeIndx)});
        throw new OiiiInstallInventoryReadException(errorStr);
      }
    }
    // Libraries are read with this inventory's platform and replace any held for the index.
    OiiiLibrariesInfo libsInfo = reader.readLibs(inStream, oraHomeIndx, m_nPlatform);
    setAllCompsLibsInfo(oraHomeIndx, libsInfo);
    return libsInfo;
  }



  /**
   * Linear search of the home's clone variables for the first entry whose equals accepts the
   * install ID; null when none does.
   */
  public OiiiCompCloneVars getCompCloneVars(OiiiCompInstallID compInstallID, int oracleHomeIndex){
    OiiiCompCloneVars compCloneVars = null;

    List compCloneVarsList = getCompCloneVars(oracleHomeIndex);
    OiiiCompCloneVars currCompCloneVars = null;

    for (Iterator compCloneVarsIter = compCloneVarsList.iterator(); compCloneVarsIter.hasNext();) {
      currCompCloneVars = (OiiiCompCloneVars) compCloneVarsIter.next();
      if(currCompCloneVars.equals(compInstallID)){
        compCloneVars = currCompCloneVars;
        break;
      }
    }

    return compCloneVars;
  }

  public OiiiCompCloneVars addCompCloneVars(OiiiCompInstallID compInstallID, int oracleHomeIndex){
    List compCloneVarsList = getCompCloneVars(oracleHomeIndex);

    OiiiCompCloneVars newCompCloneVars = new OiiiCompCloneVars(compInstallID);
    // If the list reports the entry was not added, the one already held for that ID is returned
    // instead of the new object.
    if(!compCloneVarsList.add(newCompCloneVars)){
        newCompCloneVars = getCompCloneVars(compInstallID, oracleHomeIndex);
    }

    return newCompCloneVars;
  }

  /**
   * Removes the first matching entry through the iterator, which is the only way to remove during
   * iteration without a concurrent-modification error.
   */
  public boolean removeCompCloneVars(OiiiCompInstallID compInstallID, int oracleHomeIndex){
    List compCloneVarsList = getCompCloneVars(oracleHomeIndex);
    OiiiCompCloneVars currCompCloneVars = null;

    boolean wasRemoved = false;
    for (Iterator compCloneVarsIter = compCloneVarsList.iterator(); compCloneVarsIter.hasNext();) {
      currCompCloneVars = (OiiiCompCloneVars) compCloneVarsIter.next();

      if(currCompCloneVars.equals(compInstallID)){
        compCloneVarsIter.remove();
        wasRemoved = true;
        break;
      }
    }

    return wasRemoved;
  }

  /**
   * The path is resolved among active homes; an unknown path raises OiiiNoSuchHomeException.
   */
  public List getCloneVars(String oracleHomePath) throws OiiiNoSuchHomeException{
    OiiiOracleHomeInfo homeInfo = getHomeWithLocation(oracleHomePath);
    if(homeInfo == null){
       String invalidPathStr = OiixResourceBundle.getString(
           "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND",
           new Object[] {oracleHomePath});
       throw new OiiiNoSuchHomeException(invalidPathStr);
    }

    return getCompCloneVars(homeInfo.getIndex());
  }

  /**
   * Null when no clone info could be got for the home.
   */
  private List getCompCloneVars(int oracleHomeIndex){
    OiiiCloneInfo cloneInfo = getCloneInfo(oracleHomeIndex);
    return (cloneInfo != null) ? cloneInfo.getCompVars() : null;
  }

  private OiiiSessionCloneVars getSessionCloneVars(int oracleHomeIndex){
    OiiiCloneInfo cloneInfo = getCloneInfo(oracleHomeIndex);
    return (cloneInfo != null) ? cloneInfo.getSessionVars() : null;
  }

  /**
   * Gets the clone_info of the home at the given path
   */
  public OiiiCloneInfo getCloneInfo(String oracleHomePath) throws OiiiNoSuchHomeException{
    OiiiOracleHomeInfo homeInfo = getHomeWithLocation(oracleHomePath);
    if(homeInfo == null){
        String invalidPathStr = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND",
            new Object[] {oracleHomePath});
        throw new OiiiNoSuchHomeException(invalidPathStr);
    }

    return getCloneInfo(homeInfo.getIndex());
  }

  /**
   * Clone info is loaded from the home's clone file on first use and kept in the home info. A read
   * failure is logged and null returned; nothing is stored then, so the next call tries again.
   */
  public OiiiCloneInfo getCloneInfo(int oracleHomeIndex){
    OiiiInvHomeInfo ohListInfo = getCompOHListInfo(oracleHomeIndex);
    OiiiCloneInfo cloneInfo = ohListInfo.getCloneInfo();
    
    if(cloneInfo == null) {
        try{
            loadCloneVars(oracleHomeIndex);
            cloneInfo = ohListInfo.getCloneInfo();
        }catch(OiiiInstallInventoryReadException ex){
            OiiolTextLogger.appendText(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_LOG_ERR_LOAD_CLONE_INFO", new Object[]{getHomeLocation(oracleHomeIndex)}));
        }
    }
    
    return cloneInfo;
  }

  /**
   * Reads the clone file for the index and stores the result in the home info, replacing any
   * earlier clone info.
   */
  private void loadCloneVars(int oracleHomeIndex) throws OiiiInstallInventoryReadException{
    OiiiInstallAreaControl targetAreaControl = getInstallAreaControl();

    String cloneFileLoc = targetAreaControl.getCloneFileLoc(oracleHomeIndex);
    OiiiCloneInfo cloneInfo= loadCloneInfo(cloneFileLoc);

    OiiiInvHomeInfo invHomeInfo = getCompOHListInfo(oracleHomeIndex);
    invHomeInfo.setCloneInfo(cloneInfo);
  }
  
  /**
   * Parses the clone file as UTF-8 with a SAX parser and the clone XML handler. A missing file
   * gives an empty clone info with no component vars, no external dependees and empty session
   * vars, while parse or other I/O errors are wrapped in a read exception. The readers are closed
   * in the finally block, outermost first, ignoring close errors.
   */
  private OiiiCloneInfo loadCloneInfo(String cloneInfoFileLoc) throws OiiiInstallInventoryReadException{

    OiiiCloneInfo cloneInfo=null;
    FileInputStream cloneFIS=null;
    InputStreamReader cloneFISR=null;
    BufferedReader cloneBR=null;

    try{
        cloneFIS=new FileInputStream(OiixPathOps.getNativeForm(cloneInfoFileLoc));
        cloneFISR=new InputStreamReader(cloneFIS, CS_UTF8);
        cloneBR=new BufferedReader(cloneFISR);

        Parser xmlParser = OixsXMLOps.createSAXParser();

        OiiiCloneXMLHandler cloneInfoHandler=new OiiiCloneXMLHandler();
        xmlParser.setDocumentHandler(cloneInfoHandler);
        xmlParser.parse(new InputSource(cloneBR));
        cloneInfo=cloneInfoHandler.getCloneInfo();
    }catch(SAXException saxExcep){
        saxExcep.printStackTrace();
        throw new OiiiInstallInventoryReadException(saxExcep,  saxExcep.getMessage());
    }catch(FileNotFoundException fileExcep){
        // No file, so just create an empty clone info
        cloneInfo=new OiiiCloneInfo(
            new ArrayList<OiiiCompCloneVars>(),
            new ArrayList<OiiiCompIdOhPair>(),
            new OiiiSessionCloneVars());
    }catch(IOException ioExcep){
        ioExcep.printStackTrace();
        throw new OiiiInstallInventoryReadException(ioExcep,  ioExcep.getMessage());
    }finally{
        // close the readers
        try{
            if(cloneBR!=null){ cloneBR.close(); }
            if(cloneFISR!=null){ cloneFISR.close(); }
            if(cloneFIS!=null){ cloneFIS.close(); }
        }catch(IOException ioexcep){
            // no-op
        }
    }

    return cloneInfo;
  }

  /**
   * Collects, over every component of the home, the dependees held in another home, for example a
   * dependee with index 0 seen from home 3; duplicates across components are kept.
   */
  List getExternalDependees(int oHomeIndex) {
    Enumeration compVectEnum = getAllComps(oHomeIndex);

    List externalsVect = new ArrayList();
    OiiiInstallCompInvEntry currCompEntry = null;
    Vector deps = null;
    Enumeration depsEnum = null;
    OiiiCompIdOhPair currCompIdOhPair = null;

    while(compVectEnum.hasMoreElements()){
        currCompEntry = (OiiiInstallCompInvEntry) compVectEnum.nextElement();

        deps = currCompEntry.getDependees();
        if(deps == null || deps.isEmpty()) {
            continue;
        }

        depsEnum = deps.elements();
        while(depsEnum.hasMoreElements()){
            currCompIdOhPair = (OiiiCompIdOhPair) depsEnum.nextElement();
            if(currCompIdOhPair.getOHIndex() != oHomeIndex){
                externalsVect.add(currCompIdOhPair);
            }
        }
    }

    return externalsVect;
  }

  /**
   * Evaluates the cloning need based on the failed dependencies.
   */
  public boolean isPreCloneNeeded(String oracleHomePath) throws OiiiNoSuchHomeException,
                                                                OiiiInstallInventoryReadException {

    // The path must be an existing directory; it need not be a registered home, since the clone
    // file location is derived from the path itself.
    File oracleHome = new File(oracleHomePath);

    if((!oracleHome.exists()) || (!oracleHome.isDirectory())){
        String invalidPathStr = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND",
            new Object[] {oracleHomePath});
        throw new OiiiNoSuchHomeException(invalidPathStr);
    }

    // check if any saved external dependee is missing from the independent
    // products of the current inventory.
    OiiiCloneInfo cloneInfo = loadCloneInfo(getInstallAreaControl().getCloneFileLoc(oracleHomePath));
    // Becomes true at the first saved external dependee that has no entry in index 0, whatever
    // home index it was saved with; an empty list gives false.
    boolean isCloningNeeded = false;

    List failedDeps = cloneInfo.getExtDeps();
    for (Iterator failedDepsIter = failedDeps.iterator(); failedDepsIter.hasNext();) {
        OiiiCompIdOhPair currInvEntry = (OiiiCompIdOhPair) failedDepsIter.next();
        OiiiCompInstallID depeeID = currInvEntry.getCompID();

        if(getInstallCompInvEntry(depeeID, 0) == null){
            isCloningNeeded = true;
            break;
        }
    }

    return isCloningNeeded;
  }

  /**
   * Gets the sum of the 'sizes' of the files in the provided home.
   */
  public long getTotalHomeSize(String oracleHomePath) throws OiiiNoSuchHomeException,
                                                             OiiiInstallInventoryReadException {
    // The path must be an existing directory and an active home; the extended size reported by
    // each component entry is summed into a long.
    OiiiOracleHomeInfo homeObj = getHomeWithLocation(oracleHomePath);
    File oracleHome = new File(oracleHomePath);

    if((!oracleHome.exists()) || (!oracleHome.isDirectory()) || (homeObj == null)){
        String invalidPathStr = OiixResourceBundle.getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_HOME_LOC_NOT_FOUND",
            new Object[] {oracleHomePath});
        throw new OiiiNoSuchHomeException(invalidPathStr);
    }

    // Iterate through the comp-entries of the corresponding home
    int homeIndex = homeObj.getIndex();
    Enumeration homeComps = getAllComps(homeIndex);
    OiiiInstallCompInvEntry currCompEntry = null;
    
    long totalSize = 0;

    // read the comp-entries and add up their file sizes
    while(homeComps.hasMoreElements()){
        currCompEntry = (OiiiInstallCompInvEntry) homeComps.nextElement();

        totalSize += currCompEntry.getFileSizeInfoEx().getSizeEx();
    }
    
    return totalSize;
  }

  private void disposeCompsList(int oracleHomeIndex) {
    // simply null out the components vector. If caller has reference
    // to it, gc will reclaim it
    setAllCompsVect(oracleHomeIndex, null);
  }

  private void disposeLibsInfo(int oracleHomeIndex) {
    // do nothing for now.
  }

  /**
   * Active homes only.
   */
  public OiiiOracleHomeInfo getHomeWithLocation(String homeLocation) {
    return getHomeWithLocation(homeLocation, m_oracleHomes);
  }

  /**
   * Active homes of the given type only.
   */
  public OiiiOracleHomeInfo getHomeWithLocation(String homeLocation, int ohomeType) {
    return getHomeWithLocation(homeLocation, getHomes(ohomeType));
  }

  /**
   * Looks for oracleHomeInfo with the given homeLocation, in the given home list
   */
  private OiiiOracleHomeInfo getHomeWithLocation(String homeLocation,
      Vector<OiiiOracleHomeInfo> ohList) {
    // Gets an index for the location from OiiiOracleHomeInfo.getOHIndex and fetches the home with
    // that index from the same list; -1 gives null.
    OiiiOracleHomeInfo targetOHInfo = null;
    int ohIndex = OiiiOracleHomeInfo.getOHIndex(ohList, homeLocation);
    if (ohIndex != -1) {
      targetOHInfo = getHomeInfo(ohIndex, ohList);
    }

    return targetOHInfo;
  }

  /**
   * Looks for oracleHomeInfo with the given name among the current homes
   */
  public OiiiOracleHomeInfo getHomeWithName(String homeName) {
    // Active homes only; the private form searches any given list.
    return getHomeWithName(homeName, m_oracleHomes);
  }

  /**
   *  Looks for oracleHomeInfo with the given name
   */
  private OiiiOracleHomeInfo getHomeWithName(String homeName,
                                             Vector<OiiiOracleHomeInfo> homesVect) {
    OiiiOracleHomeInfo targetOHInfo = null;

    OiiiOracleHomeInfo currHomeInfo = null;
    for(int i=0; i<homesVect.size(); i++){
        currHomeInfo = homesVect.elementAt(i);
        // Case-insensitive; the first match in list order wins.
        if(homeName.equalsIgnoreCase(currHomeInfo.getName())){
            targetOHInfo = currHomeInfo;
            break;
        }
    }

    return targetOHInfo;
  }

  OiiiHomeInvDetails getInvDetails(int oracleHomeIndex) {
    // Index 0 always gets the default details. For a home, details are cached on the home or read
    // once from its details properties file, removed homes included. A missing file gives empty
    // details, a read error is printed and also gives empty details, and the result is cached
    // either way.
    if (oracleHomeIndex == 0) {
      return OiiiHomeInvDetails.getDefault();
    }

    OiiiHomeInvDetails homeDetails = null;

    Vector<OiiiOracleHomeInfo> homesList = getAllOUIHomes();
    OiiiOracleHomeInfo currHomeInfo = getHomeInfo(oracleHomeIndex, homesList);
    homeDetails = currHomeInfo.getInvDetails();

    if (homeDetails == null) {
      // then we need to load the details.properties file

      String detailsFileLoc = getInstallAreaControl().
          getInvDetailsFileLoc(oracleHomeIndex);
      // try-with-resources closes the stream whether or not the properties load succeeds.
      try (FileInputStream detailsFIS = new FileInputStream(detailsFileLoc)) {

        Properties detailsProps = new Properties();
        detailsProps.load(detailsFIS);

        homeDetails = new OiiiHomeInvDetails(detailsProps);
      }
      catch (FileNotFoundException fnfexc) {
        homeDetails = new OiiiHomeInvDetails();
      }
      catch (IOException ioexc) {
        ioexc.printStackTrace();
        homeDetails = new OiiiHomeInvDetails();
      }

      // stick homeDetails into the oraclehomeInfo object
      currHomeInfo.setInvDetails(homeDetails);
    }
    return homeDetails;
  }

  void setXMLHLUnknownElement(XMLElement unknownHLElement) {
        m_xmlHLUnknownElement = unknownHLElement;
  }

  void setXMLInvUnknownElement(XMLElement unknownInvElement) {
        m_xmlInvUnknownElement = unknownInvElement;
  }

  XMLElement getXMLInvUnknownElement () {
        return m_xmlInvUnknownElement;
  }

  XMLElement getXMLHLUnknownElement() {
        return m_xmlHLUnknownElement;
  }

  /**
   * Every caller relies on this cast, so the area control must be an install area control.
   */
  private OiiiInstallAreaControl getInstallAreaControl() {
    return (OiiiInstallAreaControl) getAreaControl();
  }

  /*
  * Creates a one-off entry for the home without adding it to the inventory;
  * see addOneoffInvEntry.
  */
  public OiiiInstallOneoffInvEntry createOneoffInvEntry(String oneoffId,
                                                        Vector baseComps,
                                                        boolean isRollbackable,
                                                        String homeName)
                                                        throws OiiiOneoffException {

      // The home name resolves to 0 for the independent products or to an active home's index, and
      // the entry is created with an empty bug list.
      int homeIndex = getOneoffHomeIndex (homeName);
      return createOneoffInvEntry(oneoffId, baseComps, new Vector(),
                                  isRollbackable, homeIndex);
  }

  public OiiiInstallOneoffInvEntry createOneoffInvEntry(
                                          String oneoffId,
                                          Vector baseComps,
                                          boolean isRollbackable,
                                          int homeIndex) throws OiiiOneoffException {
      return createOneoffInvEntry(oneoffId, baseComps, new Vector(),
                                  isRollbackable, homeIndex);
  }


  public OiiiInstallOneoffInvEntry createOneoffInvEntry(
                                          String oneoffId,
                                          Vector baseComps,
                                          Vector bugs,
                                          boolean isRollbackable,
                                          String homeName) throws OiiiOneoffException {
      int homeIndex = getOneoffHomeIndex (homeName);
      return createOneoffInvEntry(oneoffId, baseComps, bugs, isRollbackable, homeIndex);
  }

  /**
   * Builds the entry with an empty template location. A one-off with the same ID already in the
   * home gives a duplicate exception naming the home, or the independent products for index 0;
   * addOneoffInvEntry registers the entry.
   */
  public OiiiInstallOneoffInvEntry createOneoffInvEntry(
                                          String oneoffId,
                                          Vector baseComps,
                                          Vector bugs,
                                          boolean isRollbackable,
                                          int homeIndex) throws OiiiOneoffException {

      OiiiOneoffInvEntry oneoffEntry = null;
      String templateLocation = "";

      // This lookup loads the home's data if needed and fails with a one-off exception when it
      // cannot.
      oneoffEntry = getOneoffInvEntry (oneoffId, homeIndex);
      if (oneoffEntry != null) {
          String errorHomeName = null;
          if (homeIndex == 0) {
              errorHomeName = INDEPENDENT_PRODUCTS;
          } else {
              errorHomeName = getHomeInfo(homeIndex).getName();
          }
          Object[] args = {
              oneoffId, errorHomeName};
          throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
      }

      oneoffEntry = new OiiiInstallOneoffInvEntry(oneoffId,
              baseComps,
              bugs,
              isRollbackable,
              homeIndex,
              templateLocation);

      return (OiiiInstallOneoffInvEntry)oneoffEntry;
  }

   /**
  * Looks for a one-off with the oneoff ID in all homes, then in the
  * independent products.
  */

  public OiiiInstallOneoffInvEntry getOneoffInvEntry (String oneoffId) throws OiiiOneoffException {

      OiiiInstallOneoffInvEntry oneoffInvEntry = null;

      // A home whose data cannot be loaded raises an exception from the per-home lookup, which
      // ends the search.
      Vector oracleHomesVector = getHomes();

      //Loop through the Vector of the Oracle Home objects
      //for this inventory and get the index
      int size = (oracleHomesVector != null) ? oracleHomesVector.size() : 0;
      for (int i = 0; i < size; i++) {
          OiiiOracleHomeInfo home = (OiiiOracleHomeInfo) oracleHomesVector.
                                    elementAt(i);
          int index = home.getIndex();
          oneoffInvEntry = getOneoffInvEntry (oneoffId, index);
          if (oneoffInvEntry != null) {
              break;
          }
      }

      if ((oneoffInvEntry == null)) {
          //we did not find it in any of the Oracle Homes, so check for indiv products
          oneoffInvEntry = getOneoffInvEntry (oneoffId, 0);
      }

      return oneoffInvEntry;
  }

  /**
   * Checks that a nonzero home index is an active home and that the one-off is in the home's list,
   * otherwise throws. It then removes the one-off from the file-map entries it patched, from the
   * home's list and from the one-off lists of its compatible base components. Its XML inventory
   * location is deleted recursively and the home is marked dirty.
   */
  public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffEntry) throws OiiiOneoffException {

     int homeIndex = oneoffEntry.getHomeIndex();

     if(homeIndex != 0 && getHomeInfo(homeIndex) == null){
         Object[] arg = { oneoffEntry.getID().getID() };
         throw new OiiiOneoffException ("S_ONEOFF_ENTRY_WITH_INVALID_HOME", arg );
     }
     OiiiInvHomeInfo ohInfo = getCompOHListInfo(homeIndex);

     Vector oneoffsVect = ohInfo.getOneoffsVect();

     // An empty or missing list and an absent one-off give the same not-present exception.
     if(oneoffsVect == null || oneoffsVect.size() == 0 ){

         Object[] arg = {    oneoffEntry.getID().getID() };

         throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",  arg);

     }else if (oneoffsVect.contains(oneoffEntry)) {

          Vector filesTouched = oneoffEntry.getFilesPatched();
          int size = filesTouched.size();
          OiiiFileMapFileEntry filemapEntry = null;
          for (int i = 0; i < size; i++) {
              filemapEntry = (OiiiFileMapFileEntry) filesTouched.elementAt(i);
              filemapEntry.removeReferencer(oneoffEntry.getID());
          }

          oneoffsVect.remove(oneoffEntry);

          /* Remove the one-off in the comp-invEntries that it was linked to */

          Vector baseComps = oneoffEntry.getBaseComps();
          int baseCompSize = baseComps.size();
          OiiiInstallCompInvEntry invEntry = null;
          Vector compOneoffsVect = null;

          for (int i = 0; i < baseCompSize; i++) {
              // get the inventory entry of the component in the current home
              invEntry = (OiiiInstallCompInvEntry)
                                      getCompatCompEntry(((OiiiCompIdOhPair)baseComps.elementAt(i)).getCompID(), homeIndex);
              // Base components no longer in the home are skipped.
              if (invEntry == null) {
                  continue;
              }
              compOneoffsVect = invEntry.getOneoffsVect();
              if (compOneoffsVect != null) {
                  compOneoffsVect.remove(oneoffEntry);
              }
          }

          // delete the one-off inventory location
          String xmlLoc = oneoffEntry.getXMLInvLocation();
          // The directory is deleted at once, not at the next save.
          OiixFileOps.recdelete(new File(xmlLoc));

          if(homeIndex != 0){
              getHomeInfo(homeIndex).setDirty(true);
          }
     } else {
         Object[] arg = {    oneoffEntry.getID().getID() };
         throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",  arg);
     }
  }

    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry,
                                      String homeName) throws OiiiOneoffException {

      int homeIndex = getOneoffHomeIndex (homeName);
      addOneoffInvEntry(oneoffInvEntry, homeIndex);
  }

  /**
   * Requires at least one base component. Base components not installed in the home are dropped
   * from the entry; if none is installed, the exception lists the missing ones as <name, version>
   * pairs. The entry is then refused as a duplicate ID or when its bugs conflict with one-offs
   * already in the home. Otherwise it is appended to the home's list, its XML directory is
   * created, it is linked to its base components and the home is marked dirty.
   */
  public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry,
                                      int homeIndex) throws OiiiOneoffException {
      Vector baseComps = oneoffInvEntry.getBaseComps();
      if(baseComps == null || baseComps.size() == 0){
          Object[] arg = {oneoffInvEntry.getID().getID()};
          throw new OiiiOneoffException("S_ONEOFF_HAS_NO_BASECOMPS", arg );
      }

      OiiiInvHomeInfo ohInfo = getCompOHListInfo(homeIndex);

      int size = baseComps.size();
      boolean foundAny = false;
      Vector installedBaseComps = new Vector();
      Vector missingBaseComps = new Vector();

      for (int i = 0; i < size; i++) {
         // sort the base comps by whether they are installed in the home
         OiiiCompIdOhPair baseComp = (OiiiCompIdOhPair)baseComps.elementAt(i);
         if (getCompatCompEntry(baseComp.getCompID(), homeIndex) == null) {
            missingBaseComps.add(baseComp);
         }
         else {
             installedBaseComps.add(baseComp);
         }
      }

      // Example: base comps A and B with only A installed keep just A; with neither installed, the
      // message lists <A, 1.0> <B, 2.0>.
      foundAny = (installedBaseComps.size() > 0);
      if (foundAny) {
        baseComps = installedBaseComps;
      }
      else {
        // none of the base comps is installed; list the missing ones
        int missingSize = missingBaseComps.size();
        StringBuffer missingComps = new StringBuffer();
        for (int i = 0; i < missingSize; i++) {
          OiiiCompIdOhPair missingComp = (OiiiCompIdOhPair) missingBaseComps.elementAt(i);
          missingComps.append("<" + missingComp.getCompID().getName() + ", "
              + missingComp.getCompID().getVersion().toString() + "> ");
        }
        Object[] arg = {oneoffInvEntry.getID().getID(), missingComps.toString()};
        throw new OiiiOneoffException("S_ONEOFF_BASECOMP_NOT_IN_INVENTORY", arg );

      }


      oneoffInvEntry.setBaseComps(baseComps);

      String oneoffID = oneoffInvEntry.getID().getID();

      OiiiOneoffInvEntry oneoffEntry = null;

      String errorHomeName = null;
      // This name also serves as the home name for the bug check below: getOneoffHomeIndex maps
      // the independent-products name back to 0 and a home name to its index.
      if (homeIndex == 0) {
          errorHomeName = INDEPENDENT_PRODUCTS;
      } else {
          errorHomeName = getHomeInfo(homeIndex).getName();
      }

      oneoffEntry = getOneoffInvEntry (oneoffID, homeIndex);
      if (oneoffEntry != null) {
          Object[] args = {
              oneoffID, errorHomeName};
          throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
      }

      Vector oneoffVectorForHome = null;
      Vector conflicts = new Vector(5);
     // bugs can be null...
     if (bugsHaveConflicts(errorHomeName, oneoffInvEntry.getBugs(), conflicts)) {
         Object[] args = {
         oneoffID
        };
        // The conflicting one-off IDs gathered by the check are attached to the exception for the
        // caller.
        OiiiOneoffException ex = new OiiiOneoffException("S_ONEOFF_BUGS_CONFLICTING",args);
        ex.setOneoffConflicts(conflicts);
        throw ex;
      }

      oneoffVectorForHome =  ohInfo.getOneoffsVect();

      // The vector held by the home info is changed directly.
      oneoffVectorForHome.addElement(oneoffInvEntry);

      // create the inventory location of the one-off
      OiixFileOps.mkdirs(new File( oneoffInvEntry.getXMLInvLocation() ));

      // now set the pointer to this one-off table for all the baseComp invEntries
      OiiiCompIdOhPair compIdOhPair;
      OiiiInstallCompInvEntry currCompInvEntry = null;

      size = baseComps.size();

      for(int i = 0; i < size; i++){
        compIdOhPair = (OiiiCompIdOhPair) baseComps.elementAt(i);

        currCompInvEntry = (OiiiInstallCompInvEntry)
                                getCompatCompEntry(compIdOhPair.getCompID(), homeIndex);

        if(currCompInvEntry != null){
          currCompInvEntry.addOneoff(oneoffInvEntry);
        }
      }

      if(homeIndex != 0){
          getHomeInfo(homeIndex).setDirty(true);
      }
    }

  /*
  * Checks whether any of the given files is already patched by a one-off in
  * the home; the IDs of those one-offs are added to filePatchedConflictsVector.
  */
  public boolean filesHaveConflicts(String homeName, Vector filesVector,
                                    Vector filePatchedConflictsVector) {
      // Returns false without checking when the home name resolves to no home.
      boolean filePatchesConflict = false;
      int indexOfTargetOracleHome = -1;
      try {
          indexOfTargetOracleHome = getOneoffHomeIndex(homeName);
      }
      catch (Exception e) {
          return filePatchesConflict;
      }

      String compOHLocation;
      OiiiInstallAreaControl targetAreaControl;
      //Resolve the target home location
      compOHLocation = null;
      targetAreaControl = getInstallAreaControl();
      if (indexOfTargetOracleHome == 0) {
          compOHLocation = targetAreaControl.getInventoryLocForHome(0);
      }
      else {
          compOHLocation = getHomeLocation(indexOfTargetOracleHome);
      }


      OiiiFileMapFileEntry internalFileEntry;
      //Loop through the vector (one at a time), check if the internal version
      //of that file entry in the Filemap has a list of one-offs (referencer)
      int size = filesVector.size();
      OiiiFileMapFileEntry currentFileEntry = null;
      for (int i = 0; i < size; i++) {
        internalFileEntry = null;
        currentFileEntry = (OiiiFileMapFileEntry) filesVector.elementAt(i);
        String compositeFileName = currentFileEntry.getOwnerFileName ();
        String fileName = currentFileEntry.getFileName();

        OiiiFileMapFileEntry parentFileEntry = null;

        // A file inside a composite file is looked for within its owner's entry first and then, if
        // absent and its name is rooted, directly in the file map. Without an owner, or when the
        // owner is not in the map, the file is looked up directly.
        if(compositeFileName != null){
          parentFileEntry = targetAreaControl.getFileMapFileEntry (compOHLocation, compositeFileName);
        }
          if(parentFileEntry != null){
            internalFileEntry = parentFileEntry.getFileEntry(fileName);
            if(internalFileEntry == null && OiiiFileMapEntry.pathStartsFromRoot(fileName)){
              internalFileEntry = targetAreaControl.getFileMapFileEntry (compOHLocation, fileName);
            }

          }else{
            internalFileEntry = targetAreaControl.getFileMapFileEntry (compOHLocation, fileName);
          }


        // Any one-off already referencing the file makes it a conflict; each referencing ID is
        // added once to the caller's vector, which may already hold entries.
        if(internalFileEntry != null) {
          Vector referencerVector = internalFileEntry.getReferencerOneoffs();
          if (referencerVector != null && referencerVector.size() > 0) {
            filePatchesConflict = true;
            OiiiOneoffInstallID pid = null;
            int vsize = referencerVector.size();
            for(int j = 0; j < vsize; j++){
                pid = (OiiiOneoffInstallID)referencerVector.elementAt(j);
                if(!filePatchedConflictsVector.contains(pid)){
                  filePatchedConflictsVector.addElement(pid);
                }
            }
          }
        }
      }
      return filePatchesConflict;
  }

  /*
   * Checks whether any one-off of the home already patches one of the bugs;
   * the IDs of those one-offs are added to oneoffConflictsVector
   */
  public boolean anyBugsPatched (String homeName, Vector bugs, Vector oneoffConflictsVector) {
      // An unknown home or one without one-offs gives false. Every one-off is checked rather than
      // stopping at the first hit, so the vector collects all matches.
      Vector oneoffs = getAllOneoffInvEntries(homeName);
      if (oneoffs != null && oneoffs.size() != 0) {
        boolean atleastOneBugPatched = false;
        int size = oneoffs.size();
        OiiiInstallOneoffInvEntry currOneoffInvEntry;
        for (int i = 0; i < size; i++) {
          currOneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffs.elementAt(i);
          if (currOneoffInvEntry.anyBugsPatched(bugs)) {
            atleastOneBugPatched = true;
            if (!oneoffConflictsVector.contains(currOneoffInvEntry.getID())) {
              oneoffConflictsVector.addElement(currOneoffInvEntry.getID());
            }
            continue;
          }
        }
        return atleastOneBugPatched;
      }

      return false;
  }

  /*
   * Goes through the one-offs of the home checking for supersets. If one of them comes back
   * as not a superset then the validity fails overall
   */
  public boolean isBugsSuperset (String homeName, Vector bugs, Vector oneoffConflictsVector) {
      // True when the home is unknown or has no one-offs; otherwise true only if every one-off
      // reports the bugs as a superset, and the IDs of those that do not are collected.
      Vector oneoffs = getAllOneoffInvEntries(homeName);
      if (oneoffs != null && oneoffs.size() != 0) {
        boolean validInput = true;
        OiiiInstallOneoffInvEntry currOneoffInvEntry = null;
        int size = oneoffs.size();
        for (int i = 0; i < size; i++) {
          currOneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffs.elementAt(i);
          if (!currOneoffInvEntry.isBugsSuperset(bugs)) {
            // if not a superset, then this particular one-off is adding on conflicts
            validInput = false;
            if (!oneoffConflictsVector.contains(currOneoffInvEntry.getID())) {
              oneoffConflictsVector.addElement(currOneoffInvEntry.getID());
            }
            continue;
          }
        }
        return validInput;
      }

      return true;
  }

  public boolean bugsHaveConflicts(String homeName, Vector bugs, Vector oneoffConflictsVector) {

      // Same scan as anyBugsPatched, but using each one-off's own conflict test; an unknown home
      // gives false.
      Vector oneoffs = getAllOneoffInvEntries(homeName);

      if (oneoffs != null && oneoffs.size() != 0) {
        boolean atleastOneBugConflicts = false;

        int size = oneoffs.size();
        OiiiInstallOneoffInvEntry currOneoffInvEntry;
        for (int i = 0; i < size; i++) {
          currOneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffs.elementAt(i);
          if (currOneoffInvEntry.bugsHaveConflicts(bugs)) {
            atleastOneBugConflicts = true;
            if (!oneoffConflictsVector.contains(currOneoffInvEntry.getID())) {
              oneoffConflictsVector.addElement(currOneoffInvEntry.getID());
            }

            continue;
          }
        }
        return atleastOneBugConflicts;
      }
      return false;

  }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry (String oneoffId, String homeName)
    throws OiiiOneoffException {

      int index = getOneoffHomeIndex (homeName);

      return getOneoffInvEntry(oneoffId, index);
}

  /**
   * Any failure getting the home info, or a null home info, becomes a comps-not-loaded one-off
   * exception. IDs are matched exactly, case included; a home with no one-off vector gives null.
   */
  public OiiiInstallOneoffInvEntry getOneoffInvEntry(String oneoffId, int homeIndex)
              throws OiiiOneoffException {

      OiiiInvHomeInfo ohInfo = null;

      try {
           ohInfo = getCompOHListInfo(homeIndex);
           if (ohInfo == null) {
               throw new OiiiOneoffException(OiixResourceBundle.getString(
                       "oracle.sysman.oii.oiir.OiirRuntimeRes",
                       "S_ONEOFF_COMPS_NOT_LOADED"));
           }
       } catch (Exception e) {
           throw new OiiiOneoffException(OiixResourceBundle.getString(
                       "oracle.sysman.oii.oiir.OiirRuntimeRes",
                       "S_ONEOFF_COMPS_NOT_LOADED"));
       }

      Vector oneoffsVect = ohInfo.getOneoffsVect();
      if(oneoffsVect == null) {
          return null;
      }

      OiiiInstallOneoffInvEntry currOneoffInvEntry = null;
      int size = oneoffsVect.size();
        for (int i = 0; i < size; i++) {
            currOneoffInvEntry = (OiiiInstallOneoffInvEntry)oneoffsVect.
                                 elementAt(i);
            if (oneoffId.equals(currOneoffInvEntry.getID().getID())) {
                return currOneoffInvEntry;
            }
        }

      return null;
  }

  /**
   * Gets the one-offs of the given home
   * @param oracleHomeInfo the home; null gives null
   */
  public Vector getAllOneoffInvEntries(OiiiOracleHomeInfo oracleHomeInfo) {
      if(oracleHomeInfo == null) {
          return null;
      }
      else {
          return getAllOneoffInvEntries(oracleHomeInfo.getIndex());
      }
  }

  /**
   * Gets the one-offs of the home with the given name; null if there is no such home
   */
   public Vector getAllOneoffInvEntries (String homeName) {
      // An unresolvable name yields null rather than an exception.
      int oneoffHomeIndex = 0;
      try {
          oneoffHomeIndex = getOneoffHomeIndex(homeName);
      }
      catch (Exception e) {
          return null;
      }

      return getAllOneoffInvEntries(oneoffHomeIndex);

   }


  /**
   * Null when the home info cannot be got; otherwise the vector held by the home info itself.
   */
  public Vector getAllOneoffInvEntries (int oneoffHomeIndex) {
      OiiiInvHomeInfo ohInfo = null;

      try {
           ohInfo = getCompOHListInfo(oneoffHomeIndex);
           if (ohInfo == null) {
               return null;
           }
       }
      catch (Exception e) {
           if (ohInfo == null) {
               return null;
           }
       }
       return ohInfo.getOneoffsVect();
  }

  /**
   * Writes a ONEOFF_LIST element, with the XML directive and standard header only when
   * writeInvFile is set. Its start tag comes from the unknown-elements entry for ONEOFF_LIST, or a
   * fresh element. The stored child nodes follow, then each one-off's own XML, then a literal
   * closing tag.
   */
  void writeOneoffs(int oracleHomeIndex, PrintWriter pw, boolean writeInvFile) throws IOException{

      if(writeInvFile){
          pw.println(OixsXMLOps.createXMLDirective(true));
          pw.println(OixsXMLOps.getStandardHeader());
      }

      OiiiInvHomeInfo ohInfo = getCompOHListInfo(oracleHomeIndex);
      Vector oneoffEntries= ohInfo.getOneoffsVect();

      Hashtable unknownEntriesTable = getCompOHUnknownElementsTable(oracleHomeIndex);
      XMLElement unknownOneoffElement = (XMLElement) unknownEntriesTable.get("ONEOFF_LIST");
      // Reusing the stored element lets children this code does not model be written back
      // unchanged, ahead of the known one-offs.
      if(unknownOneoffElement == null){
          unknownOneoffElement = new XMLElement("ONEOFF_LIST");
      }

      pw.println(OixsXMLOps.getStartTag(unknownOneoffElement));

      NodeList oneoffNodes = unknownOneoffElement.getChildNodes();
      if(oneoffNodes != null){
          int numOneoffNode = oneoffNodes.getLength();
          XMLElement oneoffNode = null;

          for(int i = 0; i<numOneoffNode; i++){
              oneoffNode = (XMLElement) oneoffNodes.item(i);
              oneoffNode.print(pw);
          }
      }

      OixsXMLizable currOneoff= null;
      int sizeOneoffEnt = oneoffEntries.size();

      for (int k = 0; k < sizeOneoffEnt; k++) {
          currOneoff = (OixsXMLizable) oneoffEntries.elementAt(k);
          currOneoff.writeXML(pw);
      }

      pw.println("</ONEOFF_LIST>");
  }



 /**
  * Maps the independent-products name, in any case, to 0 and otherwise an active home's name to
  * its index; anything else raises S_ONEOFF_INVALID_HOME.
  */
 private int getOneoffHomeIndex (String homeName) throws OiiiOneoffException {

      int indexOfTargetOracleHome = -1;

      if ( homeName.equalsIgnoreCase (OiiiInstallInventory.INDEPENDENT_PRODUCTS)) {
          indexOfTargetOracleHome = 0;
      }
      else {
          OiiiOracleHomeInfo oracleHome = getHomeWithName(homeName);
          if (oracleHome != null) {
              indexOfTargetOracleHome = oracleHome.getIndex();
          }
      }

      if (indexOfTargetOracleHome == -1) {
          Object[] arg = {homeName};
          throw new OiiiOneoffException("S_ONEOFF_INVALID_HOME", arg);
      }

      return indexOfTargetOracleHome;
 }

 /** Synchronize the clock across the "time quantum" before save inventory.
  */
  private void synchClock () {
    long timeSlice = 2000;
    long clockSkew = System.currentTimeMillis() % timeSlice ;

    /* Wait for timeSlice time to pass.
     */
    try {
       /* Time quantum. Add 100 millis to compensate for
        * shifts in the logic above (logic to calculate the
        * clock skew above, takes up some clock ticks)
        */
       // Sleeps until 100 ms past the next 2000 ms boundary of the wall clock. For example, if the
       // clock reads 1300 ms past a boundary, clockSkew is 1300 and the sleep is 2000 - 1300 + 100
       // = 800 ms, so the thread wakes 100 ms into the next slice. An interrupt only shortens the
       // wait; it is swallowed.
       Thread.sleep(timeSlice - clockSkew + 100);
    }
    catch (InterruptedException e) {
    }
  }

  /**
   * Builds REMOVED_ plus the name and appends _0, _1 and so on until no active or removed home has
   * that name, ignoring case. The prefix is trimmed so the result is at most 128 characters.
   * Example: db gives REMOVED_db_0, or REMOVED_db_1 if that is taken; a 127-character prefix with
   * suffix _0 is cut to 126, giving exactly 128.
   */
  private String generateRemovedHomeName(String homeName) {
    // need to check for conflicting homes
    Vector allHomes = getAllOUIHomes();
    String newNameForRemovedHome =
        "REMOVED_" + homeName;

    boolean foundFreeName = false;
    int suffixIndex = 0;
    while (!foundFreeName) {
      String nameSuffix = "_" + suffixIndex;
      // also, adding the suffix might make the length exceed max length
      String partialHomeName = newNameForRemovedHome;
      int charsExceeding = ((partialHomeName.length() + nameSuffix.
          length()) -
          128);
      if (charsExceeding > 0) {
        partialHomeName = partialHomeName.substring(0, (partialHomeName.length() -
            charsExceeding));
      }
      partialHomeName += nameSuffix;
      OiiiOracleHomeInfo existingHome = getHomeWithName(partialHomeName,
          allHomes);
      if (existingHome == null) {
        newNameForRemovedHome = partialHomeName;
        foundFreeName = true;
      }
      else {
        suffixIndex++;
      }
    }
    return newNameForRemovedHome;
  }

  /**
   * Asks the home info of the active home at the path whether that home can be cloned.
   */
  public boolean checkHomeClonable(String oracleHomePath){

     OiiiInvHomeInfo ohInfo = getCompOHListInfo( getHomeWithLocation(oracleHomePath).getIndex() );

     return ohInfo.checkHomeClonable();
  }

  /**
   * Refreshes the stored component clone vars from the component entries, then writes the clone
   * file.
   */
  private void saveCloneInfo(int oracleHomeIndex) throws IOException {
    updateCloneVars(oracleHomeIndex);
    writeCloneInfo(oracleHomeIndex);
  }

  /**
   * For each component carrying clone vars, the equal entry in the stored list is removed and the
   * component's own object appended. Example: stored [A, B] with a live B2 equal to B becomes [A,
   * B2].
   */
  private void updateCloneVars(int oracleHomeIndex){
    List compCloneVarsList = getCompCloneVars(oracleHomeIndex);

    OiiiInstallCompInvEntry installCompInv = null;
    Vector homeCompsVect = getAllCompsVect(oracleHomeIndex);
    int sizeHomeCompsVect = homeCompsVect.size();
    OiiiCompCloneVars compCloneVars = null;
    for (int j = 0; j < sizeHomeCompsVect; j++) {
      installCompInv = (OiiiInstallCompInvEntry) homeCompsVect.elementAt(j);

      compCloneVars = installCompInv.getCompCloneVars();
      if(compCloneVars != null){
          compCloneVarsList.remove(compCloneVars);
          compCloneVarsList.add(compCloneVars);
      }
    }
  }

  /**
   * Writes the clone file as UTF-8, creating its directory if needed. The CLONE_INFO root holds
   * the current session's vars (an empty SESSION_VARS_INFO when there are none), a COMP_VAR_INFO
   * list of the home's component vars, and an EXT_DEP_INFO list. That last list has one DEP per
   * external dependee, carrying its name, version string and home index.
   */
  private void writeCloneInfo(int oracleHomeIndex) throws IOException{

      OiiiInstallAreaControl targetAreaControl = getInstallAreaControl();

      String cloneInfoFileLoc = targetAreaControl.getCloneFileLoc(oracleHomeIndex);
      OiixFileOps.createDirForDest(OiixPathOps.getNativeForm(OiixPathOps.getParentDir(cloneInfoFileLoc)));

      FileOutputStream cloneFOS=null;
      OutputStreamWriter cloneOSW=null;
      BufferedWriter cloneBW=null;
      PrintWriter pw=null;

      try{
      cloneFOS=new FileOutputStream(cloneInfoFileLoc);
      cloneOSW=new OutputStreamWriter(cloneFOS, CS_UTF8);
      cloneBW=new BufferedWriter(cloneOSW);
      pw=new PrintWriter(cloneBW);

        pw.println(OixsXMLOps.createXMLDirective(true));
        pw.println(OixsXMLOps.getStandardHeader());

        XMLElement headerElem = new XMLElement("CLONE_INFO");
        pw.println(OixsXMLOps.getStartTag(headerElem));

        // get the comp clone vars
        List compCloneVarsList = getCompCloneVars(oracleHomeIndex);

        // Session vars come from the inventory-wide object, so every home saved in the same
        // session gets the same set.
        OiiiSessionCloneVars sessionCloneVars = m_oCurSessionCloneVars;

        // write the session_vars
        if(sessionCloneVars != null && !sessionCloneVars.isEmpty()){
            sessionCloneVars.writeXML(pw);
        }else{
            XMLElement sessionCloneVarsElem = new XMLElement("SESSION_VARS_INFO");
            sessionCloneVarsElem.print(pw);
        }

        XMLElement compVarsElem = new XMLElement("COMP_VAR_INFO");
        pw.println(OixsXMLOps.getStartTag(compVarsElem));

        OixsXMLizable currCompCloneVars = null;
        for (Iterator compIter = compCloneVarsList.iterator(); compIter.hasNext();) {
              currCompCloneVars = (OixsXMLizable) compIter.next();

              currCompCloneVars.writeXML(pw);

        }
        pw.println(OixsXMLOps.getEndTag(compVarsElem));

        XMLElement extDepListElem = new XMLElement("EXT_DEP_INFO");

        List extDepsList = getExternalDependees(oracleHomeIndex);

        for (Iterator depsIter = extDepsList.iterator(); depsIter.hasNext();) {
            OiiiCompIdOhPair extDep = (OiiiCompIdOhPair) depsIter.next();

            XMLElement depElem = new XMLElement("DEP");

            depElem.setAttribute("NAME", extDep.getCompID().getName() );
            depElem.setAttribute("VER", (extDep.getCompID().getVersion()).getVerString() );
            depElem.setAttribute("HOME_IDX", new Integer(extDep.getOHIndex()).toString() );

            extDepListElem.appendChild(depElem);
        }

        extDepListElem.print(pw);

        pw.println(OixsXMLOps.getEndTag(headerElem));
      }
      finally{
        // close the writers
        if(pw!=null){ pw.close();}
        // Closing the PrintWriter closes the writers beneath it; the further closes matter only
        // when a later wrapper was never built.
        if(cloneBW!=null){ cloneBW.close();}
        if(cloneOSW!=null){ cloneOSW.close();}
        if(cloneFOS!=null){ cloneFOS.close();}
      }

  }

  /**
   * Gives the session-clone vars captured during this very session. If there's some add/remove
   * operations in the current session, then these and only these variables will be saved to the
   * clone_info.xml file. Not the entire set of session-vars
   * @return current session-clone vars
   */
  public OiiiSessionCloneVars getCurSessionCloneVars(){
      // Created lazily; being transient, it is gone after deserialization and starts empty again.
      if(m_oCurSessionCloneVars == null){
          m_oCurSessionCloneVars = new OiiiSessionCloneVars();
      }

      return m_oCurSessionCloneVars;
  }

  /**
   * Writes the config XML for every component of the home to the location the area control gives
   * for the index.
   */
  private void saveConfigInfo(int oracleHomeIndex) throws IOException{
      String xmlConfigLoc = getInstallAreaControl().getXMLConfigFileLoc(oracleHomeIndex);
      OiiiConfigXMLWriter.getWriter().writeXML(getAllCompsVect(oracleHomeIndex), xmlConfigLoc);
  }

  /**
   * Reads OUI_HOSTNAME from the session vars stored in the home's clone info, not the current
   * session's; null when the home has no clone info.
   */
  public String getFullHostName(int oracleHomeIndex){
      String fullHostName = null;

      OiiiSessionCloneVars curSessionVars = getSessionCloneVars(oracleHomeIndex);
      if(curSessionVars == null){
          return  fullHostName;
      }

      fullHostName = (String) curSessionVars.getVariableValue("OUI_HOSTNAME");

      return fullHostName;
  }


  /**
   * True only when the home has a node list and every passed node appears in it, ignoring case;
   * extra nodes on the home do not matter. Example: home [n1, n2, n3] with passed [N1, n3]
   * matches, while passed [n1, n4] stops at n4 and fails. An empty passed array gives false.
   */
  private boolean doNodeListsMatch(Vector currNodeList, String [] passedNodeList) {
    // compare with the nodelist
    boolean bMatch = false;

    if(currNodeList != null && currNodeList.size()>0){

      for(int i=0; i < passedNodeList.length; i++) {
        bMatch = false;
        for(int j=0; j < currNodeList.size();j++) {
          if(passedNodeList[i].equalsIgnoreCase((String)currNodeList.elementAt(j))){ bMatch = true; }
        }
        if(!bMatch){break;}
      }
    }
    return bMatch;
  }

  /**
   * Deserializes one inventory file with ObjectInputStream and prints the object's toString; any
   * failure is printed and ends the run.
   */
  public static void main (String[] args) {
    FileInputStream fis = null;
    ObjectInputStream ois = null;

    try {

    if(args.length != 1){

       System.err.println("Usage : OiiiInstallInventory <inv file>");
       return;
    }

    String  invFileName = args[0];
    fis = new FileInputStream(invFileName);
    ois = new ObjectInputStream(fis);

    OiiiInstallInventory installInventory =(OiiiInstallInventory) ois.readObject();

    System.out.println(installInventory.toString());

    ois.close();
    fis.close();

    } catch (Exception e) {
      System.err.println("Exception " + e + " occurred");
      e.printStackTrace();
    }
  } // end main
} // end class OiiiInstallInventory
