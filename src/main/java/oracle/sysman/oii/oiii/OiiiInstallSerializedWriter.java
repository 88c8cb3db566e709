package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import oracle.sysman.oii.oiiv.OiivVerIndObjectRep;
import oracle.sysman.oii.oiix.OiixFileOps;

/**
 * Writes the serialized inventory: the inventory of a version-independent form to
 * Contents/inventory.ser of the area root, and a home's components to its Contents/comps.ser.
 */
public class OiiiInstallSerializedWriter implements OiiiInstallInventoryWriter {

  private OiivVerIndObjectRep m_verIndRep;

  private OiiiInstallSerializedWriter(OiivVerIndObjectRep verIndRep) {
    m_verIndRep = verIndRep;
  }

  public static OiiiInstallSerializedWriter getWriter(OiivVerIndObjectRep verIndRep) {
    return new OiiiInstallSerializedWriter(verIndRep);
  }

  private static void writeObject(String fileLoc, Object object) throws IOException {
    File file = new File(fileLoc);
    OiixFileOps.mkdirs(file.getParentFile());
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    try {
      out.writeObject(object);
    } finally {
      out.close();
    }
  }

  public void writeHomes() throws IOException {
    writeObject(OiiiInstallAreaControl.getInstallAreaControl().getSerializedHomesFileLoc(),
                new OiiiInstallInventory(m_verIndRep));
  }

  public void writeComps(int oracleHomeIndex) throws IOException {
    OiiiInstallAreaControl areaControl = OiiiInstallAreaControl.getInstallAreaControl();
    writeObject(areaControl.getSerializedCompsFileLoc(oracleHomeIndex),
                areaControl.getInstallInventory().getAllCompsVect(oracleHomeIndex));
  }

  /**
   * Nothing reads serialized libraries, so none are written; the XML writer writes libs.xml.
   */
  public void writeLibs(int oracleHomeIndex) throws IOException {
  }
}
