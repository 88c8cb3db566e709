package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.Hashtable;

/**
 * The file maps of the homes: for each home location, its files that one-offs patched.
 */
public class OiiiFileMapInventory {

  private Hashtable<String, Hashtable<String, OiiiFileMapFileEntry>> m_homeFileMaps =
      new Hashtable<String, Hashtable<String, OiiiFileMapFileEntry>>();

  public void createFileMapForHome(String homeLocation) {
    getFileMap(homeLocation);
  }

  private Hashtable<String, OiiiFileMapFileEntry> getFileMap(String homeLocation) {
    String key = new File(homeLocation).getPath();
    Hashtable<String, OiiiFileMapFileEntry> fileMap = m_homeFileMaps.get(key);
    if (fileMap == null) {
      fileMap = new Hashtable<String, OiiiFileMapFileEntry>();
      m_homeFileMaps.put(key, fileMap);
    }
    return fileMap;
  }

  /**
   * The entry of the file in the home's file map, or null.
   */
  public OiiiFileMapFileEntry getFileEntry(String homeLocation, String fileName) {
    return getFileMap(homeLocation).get(fileName);
  }

  /**
   * Puts the file, and the file inside it when childFile is given, into the home's file map if it
   * is not there, and gives the entry of the innermost one.
   */
  OiiiFileMapFileEntry loadFile(String homeLocation, String filePath, String childFile) {
    Hashtable<String, OiiiFileMapFileEntry> fileMap = getFileMap(homeLocation);
    OiiiFileMapFileEntry entry = fileMap.get(filePath);
    if (entry == null) {
      entry = new OiiiFileMapFileEntry(filePath, null);
      fileMap.put(filePath, entry);
    }
    return (childFile != null) ? entry.getOrAddFileEntry(childFile) : entry;
  }
}
