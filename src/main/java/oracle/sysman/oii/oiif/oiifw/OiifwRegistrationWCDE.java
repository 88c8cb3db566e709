package oracle.sysman.oii.oiif.oiifw;

/** The data element of the registration page: the URL where the product is registered. */
public class OiifwRegistrationWCDE
{
  private String m_registrationURL;

  public OiifwRegistrationWCDE(String registrationURL)
  {
    m_registrationURL = registrationURL;
  }

  public String getRegistrationURL()
  {
    return m_registrationURL;
  }
}
