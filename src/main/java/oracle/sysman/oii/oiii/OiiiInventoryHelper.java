package oracle.sysman.oii.oiii;

/**
 * Checks on values the inventory stores.
 */
public class OiiiInventoryHelper {

  /**
   * A home name is 1 to 128 letters, digits, '_', '-' or '.'.
   */
  public static boolean isValidHomeName(String homeName) {
    return homeName != null && homeName.matches("[A-Za-z0-9_.-]{1,128}");
  }
}
