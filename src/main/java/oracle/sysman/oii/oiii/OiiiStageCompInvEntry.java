package oracle.sysman.oii.oiii;

/**
 * A component of a stage inventory, with the install definition jar that holds its scripts.
 */
public class OiiiStageCompInvEntry extends OiiiCompInvEntry {

  static final long serialVersionUID = 1L;

  public OiiiStageCompInvEntry(OiiiCompInstallID compID) {
    super(compID);
  }
}
