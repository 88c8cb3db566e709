/*
 * Checks the wizard's registration page. Each test shows the page with os.name faked, then looks
 * up components by type. The page's text area carries the URL, and its text field feeds
 * getRegistrationKeyword. On Windows a push button runs the .html open command taken from a
 * registry file named by a system property. When no command can be found, a click only writes a
 * report to stderr. Off Windows the page has no button. System properties are snapshotted per test
 * instance and put back after each test.
 */
package oracle.sysman.oii.oiif.oiifp;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager;
import oracle.sysman.oii.oiif.oiifw.OiifwRegistrationWCDE;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OiifpRegistrationPanelTest
{
  /**
   * The browser test expects exactly this string, plus the newline echo adds, to come back from
   * the script.
   */
  private static final String URL = "http://example.com/register?p=1";
  @Rule public TemporaryFolder m_tmp = new TemporaryFolder();
  /**
   * JUnit makes a new instance for each test method, so this copy is taken before every test. The
   * clone keeps it apart from the live properties that later setProperty calls change.
   */
  private Properties m_saved = (Properties)System.getProperties().clone();

  /**
   * Puts back os.name and the registry-file property that a test may have set, so they cannot leak
   * into the next test.
   */
  @After public void restore()
  {
    System.setProperties(m_saved);
  }

  /** The page as the wizard sets it up, the wizard being view-only before. */
  private OiifpRegistrationPanel show(String osName)
  {
    // The manager is installed as the session's interface manager, so the page finds this
    // manager's wizard dialog.
    OiifmGraphicInterfaceManager manager = new OiifmGraphicInterfaceManager();
    OiicSessionInterfaceManager.setInterfaceManager(manager);
    // The dialog is view-only before setPage. The browser test still expects the keyword field to
    // be editable afterwards.
    manager.getWizardDialog().setViewOnly(true);
    OiifpRegistrationPanel panel = new OiifpRegistrationPanel(); // Swing starts on the real os.name
    // os.name is faked only around setPage, so the page decides there whether to offer the launch
    // button.
    System.setProperty("os.name", osName);
    manager.getWizardDialog().setPage(panel, new OiifwRegistrationWCDE(URL));
    // the JDK's process launcher reads os.name too
    System.setProperty("os.name", m_saved.getProperty("os.name"));
    return panel;
  }

  /**
   * Depth-first search in child order that returns the first component of the type, or null when
   * there is none. A matching container is returned as it is, without searching inside it.
   */
  private static <T> T find(Container container, Class<T> type)
  {
    for (Component child : container.getComponents())
    {
      Object found = type.isInstance(child) ? child
          : child instanceof Container ? find((Container)child, type) : null;
      if (found != null)
        return type.cast(found);
    }
    return null;
  }

  @Test public void registersAndLaunchesTheBrowser() throws Exception
  {
    File out = new File(m_tmp.getRoot(), "url");
    // The script writes its first argument into the file out, so the test can see which URL the
    // page passed.
    File script = m_tmp.newFile("browser.sh");
    Files.write(script.toPath(), ("echo \"$1\" > '" + out + "'\n").getBytes());
    Properties registry = new Properties();
    // The registry maps .html to htmlfile, and htmlfile to its open command, as the page's lookup
    // expects.
    registry.setProperty("HKEY_CLASSES_ROOT\\.html", "htmlfile");
    // Quoted program, its own option, the script, then "%1". The script gets the URL as $1, so
    // "%1" is expected to be replaced by it.
    registry.setProperty("HKEY_CLASSES_ROOT\\htmlfile\\shell\\open\\command",
                         "\"/bin/sh\" -e " + script + " \"%1\"");
    File registryFile = m_tmp.newFile("registry.properties");
    try (FileOutputStream stream = new FileOutputStream(registryFile))
    {
      // Properties.store escapes the backslashes in the keys, so they read back unchanged.
      registry.store(stream, null);
    }
    // Points the lookup at this file. The @After method clears it again.
    System.setProperty("oracle.installer.registryFile", registryFile.getPath());

    OiifpRegistrationPanel panel = show("Windows 10");
    assertTrue(find(panel, LWTextArea.class).getText().contains(URL));
    LWTextField field = find(panel, LWTextField.class);
    assertTrue(field.isEditable());
    // The keyword is read from the field at call time, so the page must return what was just
    // typed.
    field.setText("KEY-42");
    assertEquals("KEY-42", panel.getRegistrationKeyword());

    find(panel, PushButton.class).doClick();
    // The script runs in another process, so the test polls until out has content, for at most 100
    // × 50 ms = 5 s.
    for (int i = 0; i < 100 && out.length() == 0; i++)
      Thread.sleep(50);
    // echo ends its output with a newline.
    assertEquals(URL + "\n", new String(Files.readAllBytes(out.toPath())));
  }

  @Test public void launchWithoutBrowserOnlyReports()
  {
    // This test sets no registry file, so the click finds no browser command.
    OiifpRegistrationPanel panel = show("Windows 10");
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    // Autoflush, so the report is in the buffer when err is read.
    System.setErr(new PrintStream(err, true));
    try
    {
      find(panel, PushButton.class).doClick();
    }
    finally
    {
      // Restored in finally so a failing click does not leave stderr redirected for later tests.
      System.setErr(stderr);
    }
    // A failed launch is reported on stderr rather than thrown out of doClick.
    assertTrue(err.toString().startsWith("Exception in spawning the registration URL"));
  }

  @Test public void noLaunchButtonOffWindows()
  {
    // With os.name "Linux" the page has no push button at all.
    assertNull(find(show("Linux"), PushButton.class));
  }
}
