package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixFileOps;

/**
 * Maps the components of a home to the install definition jars in its stage location (the home's
 * Scripts folder).
 */
public class OiiiTargetAreaMap {

  private String m_stageLoc;
  private Vector<String> m_usedJars = new Vector<String>();

  public void setStageLoc(String stageLoc) {
    m_stageLoc = stageLoc;
  }

  /**
   * Records the jars that the components name.
   */
  public void buildInternalHomeStage(Vector compsVect) {
    m_usedJars.removeAllElements();
    for (int i = 0; i < compsVect.size(); i++) {
      String jarName = ((OiiiCompInvEntry)compsVect.elementAt(i)).getJarName();
      if (jarName != null) {
        m_usedJars.addElement(jarName);
      }
    }
  }

  /**
   * Deletes the jars of the stage location that no component names.
   */
  public void removeExtraInstallDefnJars() {
    File[] files = new File(m_stageLoc).listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].getName().endsWith(".jar") && !m_usedJars.contains(files[i].getName())) {
        OiixFileOps.recdelete(files[i]);
      }
    }
  }
}
