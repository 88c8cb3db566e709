package oracle.sysman.oii.oiii;

/**
 * Controls an area the installer writes to, rooted at a directory.
 */
public class OiiiTargetAreaControl {

  private String m_areaRoot;

  public OiiiTargetAreaControl(String areaRoot) {
    m_areaRoot = areaRoot;
  }

  public String getAreaRoot() {
    return m_areaRoot;
  }
}
