package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;

import org.w3c.dom.Element;

/**
 * Reads a home's oraclehomeproperties.xml: PROPERTY elements with NAME and VAL.
 */
public class OiiiOracleHomeInfoXMLReader {

  private static OiiiOracleHomeInfoXMLReader s_reader = new OiiiOracleHomeInfoXMLReader();

  public static OiiiOracleHomeInfoXMLReader getOHInfoXMLReader() {
    return s_reader;
  }

  /**
   * Puts the properties of the file onto the home; no file, no change. A file that cannot be read
   * is logged.
   */
  public void updateHomeProperties(OiiiOracleHomeInfo home, String propertiesFileLoc) {
    File propsFile = new File(propertiesFileLoc);
    if (!propsFile.exists()) {
      return;
    }
    try {
      InputStream inStream = new FileInputStream(propsFile);
      try {
        Element root = OiiiInstallXMLReader.parse(inStream);
        for (Element propElem : OiiiInstallXMLReader.children(root, "PROPERTY")) {
          home.getProperties().setProperty(propElem.getAttribute("NAME"), propElem.getAttribute("VAL"));
        }
      } finally {
        inStream.close();
      }
    } catch (IOException e) {
      OiiolTextLogger.appendText(OiixResourceBundle.getString("S_LOG_ERR_READ_HOME_PROPS",
          new Object[] {propertiesFileLoc, e.getMessage()}));
    }
  }
}
