/*
 * Checked exception that records the component entry and the dependee pair; its localized message
 * is built from the dependee's component ID and the component's full display name.
 */
package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * A component's dependee that no home searched provides.
 */
public class OiiiMissingDependeeException extends Exception {

  private OiiiInstallCompInvEntry m_compEntry;
  private OiiiCompIdOhPair m_dependee;

  public OiiiMissingDependeeException(OiiiInstallCompInvEntry compEntry, OiiiCompIdOhPair dependee) {
    // The message is built before the fields are set, so a null dependee or component entry throws
    // NullPointerException here.
    super(OiixResourceBundle.getString("S_MISSING_DEPENDEE",
        new Object[] {dependee.getCompID().toString(), compEntry.getFullDisplayName()}));
    m_compEntry = compEntry;
    m_dependee = dependee;
  }

  public OiiiInstallCompInvEntry getCompEntry() {
    return m_compEntry;
  }

  public OiiiCompIdOhPair getDependee() {
    return m_dependee;
  }
}
