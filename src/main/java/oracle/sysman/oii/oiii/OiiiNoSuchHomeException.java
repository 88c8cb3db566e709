/*
 * Checked exception that carries only a message supplied by the caller.
 */
package oracle.sysman.oii.oiii;

public class OiiiNoSuchHomeException extends Exception {

  public OiiiNoSuchHomeException(String message) {
    super(message);
  }
}
