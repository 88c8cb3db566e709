/*
 * Holds one shared installer version, parsed once when the class loads and handed out unchanged on
 * every call.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * The version of this installer.
 */
public class OiicInstVersion {

  private static final OiiiVersion s_installerVersion = new OiiiVersion("1.0.0.0.0");

  public static OiiiVersion getInstallerVersion() {
    return s_installerVersion;
  }
}
