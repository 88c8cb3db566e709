package oracle.sysman.oii.oiic;

/** The interface manager of the session; the start registers the one in use. */
public abstract class OiicSessionInterfaceManager
{
  private static OiicSessionInterfaceManager s_interfaceManager;

  public static OiicSessionInterfaceManager getInterfaceManager()
  {
    return s_interfaceManager;
  }

  public static void setInterfaceManager(OiicSessionInterfaceManager manager)
  {
    s_interfaceManager = manager;
  }
}
