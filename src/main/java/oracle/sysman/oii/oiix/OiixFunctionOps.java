package oracle.sysman.oii.oiix;

/**
 * Small string helpers.
 */
public class OiixFunctionOps {

  /** The items joined by separator; "" for null or no items. */
  public static String implodeList(String[] items, String separator) {
    if (items == null) {
      return "";
    }
    return String.join(separator, items);
  }
}
