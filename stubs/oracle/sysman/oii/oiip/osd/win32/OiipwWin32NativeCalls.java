// Stand-in for the installer's native calls into the Windows registry: values come from the
// properties file named by the system property oracle.installer.registryFile.
package oracle.sysman.oii.oiip.osd.win32;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class OiipwWin32NativeCalls
{
  /**
   * The value of root\key\name, or of root\key for the default value (name ""); "" when the
   * file, the key or the value is missing.
   */
  public static String RegGetValue(String root, String key, String name)
  {
    String file = System.getProperty("oracle.installer.registryFile");
    if (file == null)
      return "";
    Properties values = new Properties();
    try (FileInputStream in = new FileInputStream(file))
    {
      values.load(in);
    }
    catch (IOException e)
    {
      return "";
    }
    String path = root + "\\" + key + (name.equals("") ? "" : "\\" + name);
    return values.getProperty(path, "");
  }
}
