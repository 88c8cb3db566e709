package oracle.sysman.oii.oiii;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Loads a serialized stage inventory from its file.
 */
public class OiiiStageInvLoader {

  private ObjectInputStream m_inStream;

  public OiiiStageInvLoader(String stageInvFileLoc) throws IOException {
    m_inStream = new ObjectInputStream(new FileInputStream(stageInvFileLoc));
  }

  public OiiiStageInventory getStageInventory() throws IOException, ClassNotFoundException {
    return (OiiiStageInventory)m_inStream.readObject();
  }

  /**
   * Closes the file.
   */
  public void disposeLoader() {
    try {
      m_inStream.close();
    } catch (IOException e) {
      // nothing left to release
    }
  }
}
