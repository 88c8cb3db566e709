package oracle.sysman.oii.oiii;

/**
 * The inventory of a stage: its components' install definitions (slot 0), and the properties file
 * that it gives the homes installed from it.
 */
public class OiiiStageInventory extends OiiiAreaInventory {

  static final long serialVersionUID = 1L;

  private String m_shPropLoc;

  public OiiiStageInventory() {
    super();
  }

  /**
   * The location of the stage's home properties file, or null.
   */
  public String getSHPropLoc() {
    return m_shPropLoc;
  }

  public void setSHPropLoc(String shPropLoc) {
    m_shPropLoc = shPropLoc;
  }

  public OiiiStageCompInvEntry getStageCompInvEntry(OiiiCompInstallID compID) {
    return (OiiiStageCompInvEntry)getCompInvEntry(compID, 0);
  }
}
