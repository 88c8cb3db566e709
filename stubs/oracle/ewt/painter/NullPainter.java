// Stand-in for the installer's lightweight widget toolkit painter that paints nothing.
package oracle.ewt.painter;

public class NullPainter
{
  private static final NullPainter s_painter = new NullPainter();

  public static NullPainter getPainter()
  {
    return s_painter;
  }
}
