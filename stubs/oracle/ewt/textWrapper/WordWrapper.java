// Stand-in for the installer's lightweight widget toolkit text wrapper breaking lines at words.
package oracle.ewt.textWrapper;

public class WordWrapper
{
  private static final WordWrapper s_wrapper = new WordWrapper();

  public static WordWrapper getTextWrapper()
  {
    return s_wrapper;
  }
}
