package oracle.sysman.oii.oiii;

import java.io.IOException;

/**
 * An inventory file that exists but cannot be read or parsed.
 */
public class OiiiInstallInventoryReadException extends IOException {

  public OiiiInstallInventoryReadException(String message) {
    super(message);
  }

  public OiiiInstallInventoryReadException(Exception cause, String message) {
    super(message, cause);
  }
}
