package oracle.sysman.oii.oiii;

import java.io.Serializable;

/**
 * The inventory entry of a library recorded for a home.
 */
public class OiiiLibInvEntry implements Serializable {

  static final long serialVersionUID = 1L;

  private OiiiLibraryID m_libraryID;

  public OiiiLibInvEntry(OiiiLibraryID libraryID) {
    m_libraryID = libraryID;
  }

  public OiiiLibraryID getLibraryID() {
    return m_libraryID;
  }
}
