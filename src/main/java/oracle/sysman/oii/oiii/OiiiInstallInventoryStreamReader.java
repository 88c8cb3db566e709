/*
 * Stream forms of the inventory reads: the caller supplies the open stream, plus the home index,
 * home type and platform that the file-based reader would otherwise look up itself.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads inventory contents from streams.
 */
public interface OiiiInstallInventoryStreamReader {

  Vector<OiiiOracleHomeInfo> readHomes(InputStream inStream) throws IOException;

  OiiiInvHomeInfo readComps(InputStream inStream, int oracleHomeIndex, int homeType, int platform)
      throws IOException;

  OiiiLibrariesInfo readLibs(InputStream inStream, int oracleHomeIndex, int platform) throws IOException;
}
