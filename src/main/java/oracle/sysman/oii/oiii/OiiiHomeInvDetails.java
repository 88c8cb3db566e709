package oracle.sysman.oii.oiii;

import java.util.Properties;

import oracle.sysman.oii.oiic.OiicInstVersion;

/**
 * Details of a home's inventory: the version of the installer that last wrote it.
 */
public class OiiiHomeInvDetails {

  static final String INSTALLER_VERSION = "INSTALLER_VERSION";

  private OiiiVersion m_installerVersion;

  /**
   * Details of an inventory with no record of its installer version.
   */
  public OiiiHomeInvDetails() {
  }

  public OiiiHomeInvDetails(Properties detailsProps) {
    String verString = detailsProps.getProperty(INSTALLER_VERSION);
    if (verString != null) {
      m_installerVersion = new OiiiVersion(verString);
    }
  }

  /**
   * The details of an inventory written by this installer.
   */
  public static OiiiHomeInvDetails getDefault() {
    OiiiHomeInvDetails details = new OiiiHomeInvDetails();
    details.m_installerVersion = OiicInstVersion.getInstallerVersion();
    return details;
  }

  /**
   * Null when the inventory does not record it.
   */
  public OiiiVersion getInstallerVersion() {
    return m_installerVersion;
  }

  Properties toProperties() {
    Properties props = new Properties();
    if (m_installerVersion != null) {
      props.setProperty(INSTALLER_VERSION, m_installerVersion.getVerString());
    }
    return props;
  }
}
