package oracle.sysman.oii.oiix;

/**
 * The platform code of the running system.
 */
public class OiixPlatform {

  public static final int WINDOWS_32 = 912;
  public static final int WINDOWS_64 = 208;
  public static final int OTHER = 0;

  /** Reads os.name and os.arch on each call: Windows is 208 on a 64-bit arch, else 912; others OTHER. */
  public static int getCurrentPlatform() {
    String name = System.getProperty("os.name", "");
    String arch = System.getProperty("os.arch", "");
    if (name.startsWith("Windows")) {
      return arch.contains("64") ? WINDOWS_64 : WINDOWS_32;
    }
    return OTHER;
  }
}
