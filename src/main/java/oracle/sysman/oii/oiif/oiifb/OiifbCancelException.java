package oracle.sysman.oii.oiif.oiifb;

/**
 * Thrown when the user cancels an operation.
 */
public class OiifbCancelException extends Exception {

  public OiifbCancelException() {
    super();
  }

  public OiifbCancelException(String msg) {
    super(msg);
  }
}
