package oracle.sysman.oii.oiio.oiiol;

/**
 * The installer's text log, written to standard error (System.err as set at each call).
 */
public class OiiolTextLogger {

  public static final int LOG_BASIC = 1;
  public static final int LOG_DETAILED = 2;
  public static final String NEW_LINE = System.getProperty("line.separator");

  /** Logs text whatever the log level. */
  public static void appendText(String text) {
    System.err.println(text);
  }

  /** Logs text when level is at most the current log level. */
  public static void appendText(String text, int level) {
    if (level <= getLogLevel()) {
      appendText(text);
    }
  }

  public static int getLogLevel() {
    return LOG_BASIC;
  }

  /** A new line followed by the tag of the level, to start a log line with. */
  public static String getLogLevelStr(int level) {
    return NEW_LINE + ((level <= LOG_BASIC) ? "INFO: " : "DEBUG: ");
  }
}
