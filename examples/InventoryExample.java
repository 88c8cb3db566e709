import java.io.File;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

/**
 * Makes an inventory in the given folder, adds two named homes, saves it, and prints the homes
 * that a new area control reads back.
 */
public class InventoryExample {

  public static void main(String[] args) throws Exception {
    String dir = new File(args[0]).getAbsolutePath();
    OiiiInstallInventory inventory = new OiiiInstallAreaControl(dir).getInstallInventory();
    inventory.addHome("db_home", dir + File.separator + "db", 0).setDirty(true);
    inventory.addHome("web_home", dir + File.separator + "web", 1).setDirty(true);
    inventory.saveInventory(inventory.getVerIndRep(), null);

    for (OiiiOracleHomeInfo home : new OiiiInstallAreaControl(dir).getInstallInventory().getHomes()) {
      System.out.println(home.getIndex() + " " + home.getName() + " " + home.getLocation());
    }
  }
}
