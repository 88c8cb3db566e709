package oracle.sysman.oii.oiif.oiifm;

import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifw.OiifwWizardDialog;

/** The interface manager of a graphic session, which shows its pages in one wizard dialog. */
public class OiifmGraphicInterfaceManager extends OiicSessionInterfaceManager
{
  private OiifwWizardDialog m_wizardDialog = new OiifwWizardDialog();

  public OiifwWizardDialog getWizardDialog()
  {
    return m_wizardDialog;
  }
}
