/*
 * Checked exception that carries only a message supplied by the caller.
 */
package oracle.sysman.oii.oiii;

public class OiiiInventoryUpdateException extends Exception {

  public OiiiInventoryUpdateException(String message) {
    super(message);
  }
}
