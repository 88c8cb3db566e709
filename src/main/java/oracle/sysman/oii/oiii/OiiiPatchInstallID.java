/*
 * Subclass of OiiiCompInstallID that adds nothing, passing name, version and flag to the parent
 * constructor.
 */
package oracle.sysman.oii.oiii;

/**
 * Identifies an installed patch.
 */
public class OiiiPatchInstallID extends OiiiCompInstallID {

  static final long serialVersionUID = 1L;

  public OiiiPatchInstallID(String name, OiiiVersion version, boolean bNOHComp) {
    super(name, version, bNOHComp);
  }
}
