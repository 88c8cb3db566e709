package oracle.sysman.oii.oiix;

/**
 * Thrown when a jar file cannot be modified.
 */
public class OiixJarModifyException extends Exception {

  public OiixJarModifyException() {
    super();
  }

  public OiixJarModifyException(String msg) {
    super(msg);
  }
}
