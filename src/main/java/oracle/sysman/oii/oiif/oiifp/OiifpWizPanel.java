package oracle.sysman.oii.oiif.oiifp;

import java.awt.BorderLayout;

import oracle.ewt.lwAWT.LWContainer;

/**
 * A page of the installer's wizard. The wizard hands the page its data element, then has it
 * create its elements in dlgPanel.
 */
public abstract class OiifpWizPanel extends LWContainer
{
  private String m_title;
  protected LWContainer dlgPanel;
  protected Object m_wcde;

  public OiifpWizPanel(String title)
  {
    m_title = title;
    setLayout(new BorderLayout());
    dlgPanel = new LWContainer();
    add(dlgPanel, BorderLayout.CENTER);
  }

  public String getTitle()
  {
    return m_title;
  }

  /** Sets the wizard data element the page reads when it creates its elements. */
  public void setWizCompDataElement(Object wcde)
  {
    m_wcde = wcde;
  }

  public abstract void createPanelElements();
}
