package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.util.Vector;

/**
 * Reads the inventory files of the install area.
 */
public interface OiiiInstallInventoryReader {

  /**
   * The live and removed homes of the home list.
   */
  Vector<OiiiOracleHomeInfo> readHomes() throws IOException;

  /**
   * The components and one-offs of the home; index 0 is the independent products.
   */
  OiiiInvHomeInfo readComps(int oracleHomeIndex) throws IOException;

  /**
   * The libraries of the home, one vector of OiiiLibInvEntry a library type.
   */
  Vector[] readLibs(int oracleHomeIndex) throws IOException;
}
