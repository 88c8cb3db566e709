// Stand-in for the installer's lightweight widget toolkit push button, on Swing.
package oracle.ewt.button;

import javax.swing.JButton;

public class PushButton extends JButton
{
  public PushButton(String text)
  {
    super(text);
  }

  /** The toolkit rounds the left edge of the first button of a row; Swing buttons are all alike. */
  public void setLeftmost(boolean leftmost)
  {
  }

  /** The toolkit rounds the right edge of the last button of a row; Swing buttons are all alike. */
  public void setRightmost(boolean rightmost)
  {
  }
}
