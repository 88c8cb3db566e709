// Stand-in for the installer's lightweight widget toolkit text field, on Swing.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextField;

public class LWTextField extends JTextField
{
  public LWTextField(String text)
  {
    super(text);
  }
}
