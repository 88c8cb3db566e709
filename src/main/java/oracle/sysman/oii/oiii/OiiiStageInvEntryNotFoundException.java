/*
 * Checked exception that carries only a message supplied by the caller.
 */
package oracle.sysman.oii.oiii;

public class OiiiStageInvEntryNotFoundException extends Exception {

  public OiiiStageInvEntryNotFoundException(String message) {
    super(message);
  }
}
