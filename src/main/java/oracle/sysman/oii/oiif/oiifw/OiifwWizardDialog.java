package oracle.sysman.oii.oiif.oiifw;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.sysman.oii.oiif.oiifp.OiifpWizPanel;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The wizard's dialog: shows a page under its title with a button that ends the wizard. The
 * window is made only when shown, so pages can be set up without a display.
 */
public class OiifwWizardDialog
{
  private OiifpWizPanel m_page;
  private boolean m_viewOnly;

  /**
   * Hands the page its data element and has it create its elements; its text fields then follow
   * the view-only mode, which the page may set while it creates them.
   */
  public void setPage(OiifpWizPanel page, Object wcde)
  {
    m_page = page;
    page.setWizCompDataElement(wcde);
    page.createPanelElements();
    setFieldsEditable(page, !m_viewOnly);
  }

  /** Makes the text fields of the page read-only (true) or editable (false). */
  public void setViewOnly(boolean viewOnly)
  {
    m_viewOnly = viewOnly;
    if (m_page != null)
      setFieldsEditable(m_page, !viewOnly);
  }

  private void setFieldsEditable(Container container, boolean editable)
  {
    for (Component child : container.getComponents())
    {
      if (child instanceof JTextField)
        ((JTextField)child).setEditable(editable);
      else if (child instanceof Container)
        setFieldsEditable((Container)child, editable);
    }
  }

  /** Shows the page in a modal window; returns when the end button is pressed or the window closed. */
  public void showAndWait()
  {
    JDialog dialog = new JDialog((Window)null, m_page.getTitle(),
                                 Dialog.ModalityType.APPLICATION_MODAL);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    LWContainer buttons = new LWContainer();
    buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    PushButton endButton = new PushButton(OiixResourceBundle.getString("S_WIZARD_END"));
    endButton.addActionListener(e -> dialog.dispose());
    buttons.add(endButton);
    dialog.add(new LWLabel(m_page.getTitle()), BorderLayout.NORTH);
    dialog.add(m_page, BorderLayout.CENTER);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.setSize(600, 400);
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }
}
