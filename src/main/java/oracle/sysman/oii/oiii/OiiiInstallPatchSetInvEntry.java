package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * The inventory entry of a patch set and the IDs of the patches it holds.
 */
public class OiiiInstallPatchSetInvEntry extends OiiiInstallCompInvEntry {

  static final long serialVersionUID = 1L;

  private Vector<OiiiPatchInstallID> m_patches;

  public OiiiInstallPatchSetInvEntry(OiiiPatchSetInstallID pSetID, Vector<OiiiPatchInstallID> patches) {
    super(pSetID);
    m_patches = patches;
  }

  public Vector<OiiiPatchInstallID> getPatches() {
    return m_patches;
  }
}
