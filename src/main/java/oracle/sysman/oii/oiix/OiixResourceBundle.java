package oracle.sysman.oii.oiix;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads messages from resource bundles. The forms with arguments fill the pattern's {0}, {1}...
 * placeholders; the forms without return the raw pattern. A missing key throws
 * java.util.MissingResourceException.
 */
public class OiixResourceBundle {

  public static final String DEFAULT_BUNDLE = "oracle.sysman.oii.oiir.OiirRuntimeRes";

  public static String getString(String key) {
    return getString(DEFAULT_BUNDLE, key);
  }

  public static String getString(String key, Object[] args) {
    return getString(DEFAULT_BUNDLE, key, args);
  }

  public static String getString(String bundle, String key) {
    return ResourceBundle.getBundle(bundle).getString(key);
  }

  public static String getString(String bundle, String key, Object[] args) {
    return MessageFormat.format(getString(bundle, key), args);
  }
}
