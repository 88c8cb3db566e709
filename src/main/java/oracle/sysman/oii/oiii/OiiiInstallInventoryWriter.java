package oracle.sysman.oii.oiii;

import java.io.IOException;

/**
 * Writes the inventory of the install area.
 */
public interface OiiiInstallInventoryWriter {

  void writeHomes() throws IOException;

  void writeComps(int oracleHomeIndex) throws IOException;

  void writeLibs(int oracleHomeIndex) throws IOException;
}
