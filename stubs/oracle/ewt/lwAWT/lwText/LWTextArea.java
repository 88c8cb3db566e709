// Stand-in for the installer's lightweight widget toolkit text area, on Swing.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextArea;

import oracle.ewt.painter.NullPainter;
import oracle.ewt.textWrapper.WordWrapper;

public class LWTextArea extends JTextArea
{
  public LWTextArea(String text)
  {
    super(text);
  }

  /** Wraps lines at word boundaries. */
  public void setTextWrapper(WordWrapper wrapper)
  {
    setLineWrap(true);
    setWrapStyleWord(true);
  }

  /** The null painter draws no border. */
  public void setBorderPainter(NullPainter painter)
  {
    setBorder(null);
  }

  /** The null painter fills no background. */
  public void setFill(NullPainter painter)
  {
    setOpaque(false);
  }
}
