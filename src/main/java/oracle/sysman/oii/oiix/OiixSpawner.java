package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/** Starts other programs. */
public class OiixSpawner
{
  /**
   * Starts the command with the arguments appended, without waiting for it. The command may hold
   * a program path in double quotes and options of its own. env null keeps the current
   * environment, else its "NAME=value" entries are the whole environment.
   */
  public void beginExecute(String command, String[] args, String[] env) throws IOException
  {
    Vector<String> cmdArray = splitCommand(command);
    for (String arg : args)
      cmdArray.addElement(arg);
    ProcessBuilder builder = new ProcessBuilder(cmdArray).inheritIO();
    if (env != null)
    {
      Map<String, String> environment = builder.environment();
      environment.clear();
      for (String entry : env)
      {
        int eq = entry.indexOf('=');
        environment.put(entry.substring(0, eq), entry.substring(eq + 1));
      }
    }
    builder.start();
  }

  /** Splits at blanks outside double quotes; the quotes are dropped. */
  private static Vector<String> splitCommand(String command)
  {
    Vector<String> tokens = new Vector<String>();
    StringBuilder token = null;
    boolean quoted = false;
    for (char c : command.toCharArray())
    {
      if (c == '"')
      {
        quoted = !quoted;
        if (token == null)
          token = new StringBuilder();
      }
      else if (Character.isWhitespace(c) && !quoted)
      {
        if (token != null)
          tokens.addElement(token.toString());
        token = null;
      }
      else
      {
        if (token == null)
          token = new StringBuilder();
        token.append(c);
      }
    }
    if (token != null)
      tokens.addElement(token.toString());
    return tokens;
  }
}
