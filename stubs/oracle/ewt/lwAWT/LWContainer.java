// Stand-in for the installer's lightweight widget toolkit container, on Swing.
package oracle.ewt.lwAWT;

import javax.swing.JPanel;

public class LWContainer extends JPanel
{
}
