package oracle.sysman.oii.oiii;

/**
 * The inventory entry of a patch: the ID of the component it patches, that component's entry once
 * linked, and the patch set (with its home) that the patch belongs to, if any.
 */
public class OiiiInstallPatchInvEntry extends OiiiInstallCompInvEntry {

  static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_baseID;
  private OiiiInstallCompInvEntry m_baseInvEntry;
  private OiiiPatchSetInstallID m_pSetID;
  private int m_nPSetOHIndex = -1;

  public OiiiInstallPatchInvEntry(OiiiPatchInstallID patchID, OiiiCompInstallID baseID) {
    super(patchID);
    m_baseID = baseID;
  }

  public OiiiCompInstallID getBaseID() {
    return m_baseID;
  }

  public OiiiInstallCompInvEntry getBaseInvEntry() {
    return m_baseInvEntry;
  }

  public void setBaseInvEntry(OiiiInstallCompInvEntry baseInvEntry) {
    m_baseInvEntry = baseInvEntry;
  }

  public void setPSetIDOH(OiiiPatchSetInstallID pSetID, int ohIndex) {
    m_pSetID = pSetID;
    m_nPSetOHIndex = ohIndex;
  }

  public OiiiPatchSetInstallID getPSetID() {
    return m_pSetID;
  }

  public int getPSetOHIndex() {
    return m_nPSetOHIndex;
  }
}
