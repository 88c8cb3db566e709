/*
 * Subclass of OiiiCompInstallID that adds nothing, passing name, version and flag to the parent
 * constructor.
 */
package oracle.sysman.oii.oiii;

/**
 * Identifies an installed patch set.
 */
public class OiiiPatchSetInstallID extends OiiiCompInstallID {

  static final long serialVersionUID = 1L;

  public OiiiPatchSetInstallID(String name, OiiiVersion version, boolean bNOHComp) {
    super(name, version, bNOHComp);
  }
}
