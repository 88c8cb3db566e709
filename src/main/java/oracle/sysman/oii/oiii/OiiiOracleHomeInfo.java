/*
 * Holds one home's record and converts it to and from a version-independent name/value form.
 * getVerIndRep writes seven named pairs, and the second constructor reads the same seven back.
 * mergeVerIndRep overwrites those seven in a given form while keeping the form's other pairs.
 * Identity is the index alone: equals and hashCode use only it, so homes with the same index but
 * different names or locations compare equal. Renaming and moving set the dirty flag, while the
 * plain setters do not. Static helpers turn a home type into a localized label and find a home's
 * index by location.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiiv.OiivVerIndMergeCapable;
import oracle.sysman.oii.oiiv.OiivVerIndObjectRep;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * A home of the inventory: its index, name, location and type, whether it is removed, whether it
 * is a CRS home, and its cluster nodes. The flags of the current session and the inventory
 * details are not kept.
 */
public class OiiiOracleHomeInfo implements Serializable, OiivVerIndMergeCapable {

  static final long serialVersionUID = 1L;

  private int m_nIndex;
  private String m_name;
  private String m_location;
  private int m_nHomeType;
  private boolean m_bRemoved;
  private boolean m_bCRSHome;
  private Vector<String> m_nodeList;
  /**
   * Serialized with the object, but not part of the version-independent form below.
   */
  private Properties m_properties = new Properties();

  /**
   * Session-only flags and details are transient, so they read back as false or null after
   * deserialization.
   */
  transient private boolean m_bDirty;
  transient private boolean m_bRemovedInThisSession;
  transient private boolean m_bSaveSHPropXML;
  transient private OiiiHomeInvDetails m_invDetails;

  public OiiiOracleHomeInfo(int index, String location, String name, int homeType) {
    m_nIndex = index;
    m_location = location;
    m_name = name;
    m_nHomeType = homeType;
  }

  public OiiiOracleHomeInfo(OiivVerIndObjectRep verIndRep) {
    // The index and type must be Integer values in the form; a missing one throws
    // NullPointerException on unboxing.
    this(((Integer)verIndRep.getObjectForName("index")).intValue(),
         (String)verIndRep.getObjectForName("location"),
         (String)verIndRep.getObjectForName("name"),
         ((Integer)verIndRep.getObjectForName("type")).intValue());
    // Comparing against Boolean.TRUE makes a missing or non-true value read as false.
    m_bRemoved = Boolean.TRUE.equals(verIndRep.getObjectForName("removed"));
    m_bCRSHome = Boolean.TRUE.equals(verIndRep.getObjectForName("crs"));
    Vector nodeList = (Vector)verIndRep.getObjectForName("nodeList");
    // The node list is copied into a new vector, so later changes to the form's vector do not
    // reach this home.
    m_nodeList = (nodeList != null) ? new Vector<String>(nodeList) : null;
  }

  public OiivVerIndObjectRep getVerIndRep() {
    OiivVerIndObjectRep rep = new OiivVerIndObjectRep(getClass().getName());
    rep.addNVPair("index", Integer.valueOf(m_nIndex));
    rep.addNVPair("name", m_name);
    rep.addNVPair("location", m_location);
    rep.addNVPair("type", Integer.valueOf(m_nHomeType));
    rep.addNVPair("removed", Boolean.valueOf(m_bRemoved));
    rep.addNVPair("crs", Boolean.valueOf(m_bCRSHome));
    rep.addNVPair("nodeList", (m_nodeList != null) ? new Vector<String>(m_nodeList) : null);
    return rep;
  }

  /**
   * This home's values replace those of the given form; pairs only the form has stay.
   */
  public OiivVerIndObjectRep mergeVerIndRep(OiivVerIndObjectRep verIndRep) {
    OiivVerIndObjectRep ownRep = getVerIndRep();
    // These names must match those written by getVerIndRep; a pair written there but not listed
    // here would keep the form's old value.
    String[] names = {"index", "name", "location", "type", "removed", "crs", "nodeList"};
    for (int i = 0; i < names.length; i++) {
      verIndRep.setNVPair(names[i], ownRep.getObjectForName(names[i]));
    }
    return verIndRep;
  }

  /**
   * Equal to a home with the same index, and to an Integer equal to the index.
   */
  public boolean equals(Object o) {
    // An Integer 3 equals the home with index 3, though Integer.valueOf(3).equals(home) is false.
    if (o instanceof Integer) {
      return ((Integer)o).intValue() == m_nIndex;
    }
    return (o instanceof OiiiOracleHomeInfo) && ((OiiiOracleHomeInfo)o).m_nIndex == m_nIndex;
  }

  public int hashCode() {
    // Equals the index, which matches Integer.hashCode for the same value, so a home and its
    // Integer index hash alike.
    return m_nIndex;
  }

  public int getIndex() {
    return m_nIndex;
  }

  public String getName() {
    return m_name;
  }

  public void setName(String name) {
    m_name = name;
  }

  public String getLocation() {
    return m_location;
  }

  public void setLocation(String location) {
    m_location = location;
  }

  public int getHomeType() {
    return m_nHomeType;
  }

  public void setHomeType(int homeType) {
    m_nHomeType = homeType;
  }

  public boolean isRemoved() {
    return m_bRemoved;
  }

  public void setRemoved(boolean bRemoved) {
    m_bRemoved = bRemoved;
  }

  public boolean isRemovedInThisSession() {
    return m_bRemovedInThisSession;
  }

  public void setRemovedInThisSession(boolean bRemovedInThisSession) {
    m_bRemovedInThisSession = bRemovedInThisSession;
  }

  public boolean isDirty() {
    return m_bDirty;
  }

  public void setDirty(boolean bDirty) {
    m_bDirty = bDirty;
  }

  public boolean getSaveSHPropXML() {
    return m_bSaveSHPropXML;
  }

  /**
   * Asks the next save to copy the source stage inventory's properties file into this home.
   */
  public void setSaveSHPropXML(boolean bSave) {
    m_bSaveSHPropXML = bSave;
  }

  public boolean isCRSHome() {
    return m_bCRSHome;
  }

  public void setCRSHome(boolean bCRSHome) {
    m_bCRSHome = bCRSHome;
  }

  public Vector<String> getNodeList() {
    return m_nodeList;
  }

  /**
   * The array is copied into a new vector; null clears the list.
   */
  public void setNodeList(String[] nodeList) {
    m_nodeList = (nodeList != null) ? new Vector<String>(Arrays.asList(nodeList)) : null;
  }

  public OiiiHomeInvDetails getInvDetails() {
    return m_invDetails;
  }

  public void setInvDetails(OiiiHomeInvDetails invDetails) {
    m_invDetails = invDetails;
  }

  /**
   * The properties read from the home's oraclehomeproperties.xml.
   */
  public Properties getProperties() {
    return m_properties;
  }

  public void renameTo(String newName) {
    m_name = newName;
    // Unlike setName, which leaves the dirty flag alone.
    m_bDirty = true;
  }

  public void moveTo(String newLocation) {
    m_location = newLocation;
    m_bDirty = true;
  }

  public static String getHomeTypeString(int homeType) {
    // Types 0 to 3 map to the keys S_HOME_TYPE_0 through S_HOME_TYPE_3; type 5, for example, gives
    // the S_HOME_TYPE_UNKNOWN message with 5 as its argument.
    if (homeType >= 0 && homeType <= 3) {
      return OiixResourceBundle.getString("S_HOME_TYPE_" + homeType);
    }
    return OiixResourceBundle.getString("S_HOME_TYPE_UNKNOWN", new Object[] {Integer.valueOf(homeType)});
  }

  /**
   * The index of the home of the list at the location, or -1; trailing separators do not count.
   */
  public static int getOHIndex(Vector<OiiiOracleHomeInfo> homes, String location) {
    // File.getPath drops a trailing separator, so /u01/home/ and /u01/home match; otherwise the
    // comparison is exact and case-sensitive.
    String path = new File(location).getPath();
    for (int i = 0; i < homes.size(); i++) {
      OiiiOracleHomeInfo home = homes.elementAt(i);
      if (new File(home.getLocation()).getPath().equals(path)) {
        // Returns the home's own index, not its position in the list; the first match wins.
        return home.getIndex();
      }
    }
    return -1;
  }
}
