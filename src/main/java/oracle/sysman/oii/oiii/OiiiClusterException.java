/*
 * A checked exception that carries only a message and no cause.
 */
package oracle.sysman.oii.oiii;

public class OiiiClusterException extends Exception {

  public OiiiClusterException(String message) {
    super(message);
  }
}
