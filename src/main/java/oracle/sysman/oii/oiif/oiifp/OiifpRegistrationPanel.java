/*
 * Shows a wizard page that asks the user to register at a URL and collects a keyword typed back
 * from it. createPanelElements reads the URL from the page's WCDE and, on selected platforms,
 * finds the browser command in the Win32 registry before building the prompt and keyword panels.
 * The launch button appears only on those same platforms, so m_browser is looked up whenever the
 * button can be pressed. getRegistrationKeyword reads a field that exists only after
 * createPanelElements has run. main runs the page as a standalone wizard and prints the keyword
 * once the dialog closes.
 */
package oracle.sysman.oii.oiif.oiifp;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager;
import oracle.sysman.oii.oiif.oiifw.OiifwRegistrationWCDE;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSpawner;

public class OiifpRegistrationPanel extends OiifpWizPanel
  implements ActionListener
{

  private static final boolean s_debug = false;
  private static final int s_debugCategory = 256;
  private String m_registrationURL;
  private String m_browser;
  /**
   * These registry parts are combined as root, then the type name stored under .html, then the
   * shell open command path.
   */
  private static String BROWSER_REGKEY_ROOT = "HKEY_CLASSES_ROOT";
  private static String BROWSER_REGKEY_HTML = ".html";
  private static String BROWSER_REGKEY_COMMAND = "shell\\open\\command";
  private PushButton m_launchButton;
  private LWTextField m_textField;

  public OiifpRegistrationPanel()
  {
    super(OiixResourceBundle.getString("S_REGISTRATION_TITLE"));
  }

  public void createPanelElements()
  {
    // The cast requires the page's WCDE to be an OiifwRegistrationWCDE; main supplies one.
    m_registrationURL = ((OiifwRegistrationWCDE)m_wcde).getRegistrationURL();

    // This uses the same platform test as getLaunchPanel, so the browser command is present
    // whenever the launch button is created.
    if ( isBrowserRequired() )
      m_browser = getWin32BrowserCommand();

    dlgPanel.setLayout(new GridLayout(3,0));

    LWContainer textPanel = getTextPanel();
    LWContainer launchPanel = getLaunchPanel(m_registrationURL);

    // GridLayout fills cells in the order components are added, so the prompt sits above the
    // keyword row and the third row stays empty.
    dlgPanel.add(launchPanel);
    dlgPanel.add(textPanel);

    ((OiifmGraphicInterfaceManager)OiicSessionInterfaceManager.getInterfaceManager()).getWizardDialog()
        .setViewOnly(false);

    // Components were added after the layout was set, so the layout is redone before the page is
    // shown.
    dlgPanel.doLayout();
    dlgPanel.validate();
    validate();
  }

  private LWContainer getTextPanel()
  {
    LWContainer container = new LWContainer();
    GridBagLayout     layout      = new GridBagLayout();
    container.setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.weighty=1.0;
    constraints.weightx=0.0;
    // RELATIVE makes the label the next-to-last cell, and the field's REMAINDER ends the row; with
    // weightx 1 the field takes the spare width.
    constraints.gridwidth=GridBagConstraints.RELATIVE;
    LWLabel label = new LWLabel(OiixResourceBundle.getString("S_REGISTRATION_KEYWORD_LABEL"));
    layout.setConstraints( label, constraints );
    container.add( label );
    constraints.weightx=1.0;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    // getRegistrationKeyword reads this field.
    m_textField = new LWTextField("");
    layout.setConstraints( m_textField, constraints );
    container.add( m_textField );
    return container;
  }

  private LWContainer getLaunchPanel(String registrationURL)
  {
    LWContainer container = new LWContainer();
    container.setLayout(new BorderLayout(5,5));

    String registrationURLFmt[] = new String[] { registrationURL };
    // The URL is the prompt text's only format argument.
    String promptString = OiixResourceBundle.getString("S_REGISTRATION_PROMPT",registrationURLFmt);
    LWTextArea promptArea = new LWTextArea(promptString);
    promptArea.setTextWrapper(WordWrapper.getTextWrapper());
    promptArea.setEditable(false);
    promptArea.setBorderPainter(NullPainter.getPainter());
    promptArea.setFill(NullPainter.getPainter());
    container.add(promptArea,BorderLayout.CENTER);

    if ( isBrowserRequired() )
    {
      LWContainer buttonContainer = new LWContainer();
      buttonContainer.setLayout(new BorderLayout());
      String buttonLabel = OiixResourceBundle.getString("S_LAUNCH_BROWSER");
      m_launchButton = new PushButton(buttonLabel);
      m_launchButton.setLeftmost(true);
      m_launchButton.setRightmost(true);
      m_launchButton.addActionListener(this);
      // Placing the button at NORTH keeps it at its natural height instead of stretching it to the
      // full height of the EAST region.
      buttonContainer.add(m_launchButton,BorderLayout.NORTH);
      container.add(buttonContainer,BorderLayout.EAST);
    }
    return container;
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    if( actionEvent.getSource() == m_launchButton )
    {
      try
      {
        OiixSpawner spawner = new OiixSpawner();
        String[] cmdArray = { m_registrationURL };
        // The browser command is spawned with the URL as its single argument. Any failure is
        // printed to stderr and the page stays open.
        spawner.beginExecute(m_browser, cmdArray, null);
      }
      catch( Exception ex )
      {
        System.err.println("Exception in spawning the registration URL :" + ex.getMessage());
      }
    }
  }

  public String getRegistrationKeyword()
  {
    return m_textField.getText();
  }

  /*
   * Retrieve the browser command from the WIN32 registry.
   * Basically it is to extract the HTML browser command line from the registry.
   */
  private String getWin32BrowserCommand()
  {
    String win32Browser = "";

    try
    {
      // The default value under HKEY_CLASSES_ROOT\.html names the HTML file type; an empty value
      // means no type is registered, so an empty command is returned.
      String regKey = OiipwWin32NativeCalls.RegGetValue(BROWSER_REGKEY_ROOT,BROWSER_REGKEY_HTML,"");
      if (regKey.equals("")) return win32Browser;

      // For example, a type name of htmlfile leads to the key htmlfile\shell\open\command.
      regKey = regKey + "\\" + BROWSER_REGKEY_COMMAND;
      win32Browser = OiipwWin32NativeCalls.RegGetValue(BROWSER_REGKEY_ROOT,regKey,"");
      if (win32Browser.equals("")) return win32Browser;

      // Cutting at the quoted %1 lets the URL be passed separately: "C:\b.exe" "%1" becomes
      // "C:\b.exe" followed by a space. A command with no quoted %1 is kept whole.
      int index = win32Browser.indexOf("\"%1\"");
      if ( index != -1 )
        win32Browser = win32Browser.substring(0,index);
    }
    catch (Exception e)
    {
       // Any registry error yields an empty command, just as a missing key does.
       return "";
    }

    return win32Browser;
  }

  private boolean isBrowserRequired()
  {
    int platform = OiixPlatform.getCurrentPlatform();
    // Returns true for the two Windows constants and for the two numeric platform codes.
    return ( (platform == 615) ||
             (platform == 50) ||
             (platform == OiixPlatform.WINDOWS_32) ||
             (platform == OiixPlatform.WINDOWS_64) );
  }

  public static void main(String[] args)
  {
    // The registration URL is the one argument; the keyword typed is printed when the wizard ends.
    if (args.length == 0)
    {
      // Without a URL, the usage text is printed and no dialog is shown.
      System.err.println(OiixResourceBundle.getString("S_REGISTRATION_USAGE"));
      return;
    }
    OiifmGraphicInterfaceManager manager = new OiifmGraphicInterfaceManager();
    // This is registered before the page is built because createPanelElements fetches the wizard
    // dialog through the session manager.
    OiicSessionInterfaceManager.setInterfaceManager(manager);
    OiifpRegistrationPanel panel = new OiifpRegistrationPanel();
    manager.getWizardDialog().setPage(panel, new OiifwRegistrationWCDE(args[0]));
    manager.getWizardDialog().showAndWait();
    System.out.println(panel.getRegistrationKeyword());
  }
}
