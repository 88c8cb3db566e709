/*
 * Merges the libraries listed in another inventory folder's libs.xml into one home of the area's
 * installed inventory. The public method builds the file path and parses it through the shared
 * install XML reader. It then walks each library type and adds every entry for which the inventory
 * reports no compatible one in this home, returning the IDs it added.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Adds to a home the libraries that another inventory folder records and the home lacks.
 */
public class OiiiLibraryUpdater {

  private OiiiInstallAreaControl m_areaControl;
  private int m_nHomeIndex;

  public OiiiLibraryUpdater(OiiiInstallAreaControl areaControl, int homeIndex) {
    m_areaControl = areaControl;
    m_nHomeIndex = homeIndex;
  }

  /**
   * Reads the ContentsXML/libs.xml of the inventory folder and adds each library the home has no
   * compatible entry for.
   * @return the IDs of the libraries added
   */
  public ArrayList addLibrariesToInv(File inventoryDir, boolean bDebug) throws IOException {
    OiiiInstallInventory inventory = m_areaControl.getInstallInventory();
    String libsFileLoc = OiixPathOps.concatPath(
        OiixPathOps.concatPath(inventoryDir.getPath(), "ContentsXML"), "libs.xml");
    // Opening throws FileNotFoundException, an IOException, when libs.xml is absent; the finally
    // below closes the stream even when parsing fails.
    InputStream inStream = new FileInputStream(libsFileLoc);
    OiiiLibrariesInfo newLibs;
    try {
      newLibs = OiiiInstallXMLReader.getInstallXMLReader().readLibs(inStream, m_nHomeIndex,
                                                                    inventory.getPlatform());
    } finally {
      inStream.close();
    }
    ArrayList addedIDs = new ArrayList();
    // Types run from 0 to getNumTypes()-1; a type with no list gets an empty one from
    // getLibrariesOfType, so it adds nothing.
    for (int type = 0; type < newLibs.getNumTypes(); type++) {
      Vector<OiiiLibInvEntry> libs = newLibs.getLibrariesOfType(type);
      for (int i = 0; i < libs.size(); i++) {
        OiiiLibInvEntry lib = libs.elementAt(i);
        // Libraries the inventory already has a compatible entry for are skipped silently and are
        // not part of the returned list.
        if (inventory.getCompatLibInvEntry(lib.getLibraryID(), type, m_nHomeIndex) == null) {
          inventory.addLibInvEntry(lib, type, m_nHomeIndex);
          addedIDs.add(lib.getLibraryID());
          // The log line naming the library and the home location is written only when debugging
          // is on.
          if (bDebug) {
            OiiolTextLogger.appendText(OiixResourceBundle.getString("S_LOG_LIB_ADDED",
                new Object[] {lib.getLibraryID().toString(), inventory.getHomeLocation(m_nHomeIndex)}));
          }
        }
      }
    }
    return addedIDs;
  }
}
