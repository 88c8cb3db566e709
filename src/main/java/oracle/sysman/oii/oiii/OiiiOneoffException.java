package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * A one-off operation refused; its message comes from a resource key, or is given finished.
 */
public class OiiiOneoffException extends Exception {

  private Vector m_oneoffConflicts;

  public OiiiOneoffException(String key, Object[] args) {
    super(OiixResourceBundle.getString(key, args));
  }

  public OiiiOneoffException(String message) {
    super(message);
  }

  public void setOneoffConflicts(Vector oneoffConflicts) {
    m_oneoffConflicts = oneoffConflicts;
  }

  /**
   * The IDs of the one-offs in conflict, when the refusal is due to them.
   */
  public Vector getOneoffConflicts() {
    return m_oneoffConflicts;
  }
}
