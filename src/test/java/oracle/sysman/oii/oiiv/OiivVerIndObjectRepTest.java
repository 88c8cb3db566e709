/*
 * Tests the conversion between Item objects and their version-independent reps, and the merge of a
 * vector of objects into a vector of reps keyed by a field. Item builds a rep of key and val,
 * rebuilds itself from one, and during a merge overwrites only val.
 */
package oracle.sysman.oii.oiiv;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class OiivVerIndObjectRepTest {

  public static class Item implements OiivVerIndMergeCapable {
    String m_key;
    int m_val;
    public Item(String key, int val) { m_key = key; m_val = val; }
    public Item(OiivVerIndObjectRep rep) {
      // The rep stores val as an Integer, so this cast and the auto-unboxing rebuild the int
      // field.
      this((String) rep.getObjectForName("key"), (Integer) rep.getObjectForName("val"));
    }
    public OiivVerIndObjectRep getVerIndRep() {
      OiivVerIndObjectRep rep = new OiivVerIndObjectRep(Item.class.getName());
      rep.addNVPair("key", m_key);
      rep.addNVPair("val", m_val);
      return rep;
    }
    public OiivVerIndObjectRep mergeVerIndRep(OiivVerIndObjectRep rep) {
      // Only val is overwritten. Other pairs already in the matched rep, such as extra in the
      // merge test, stay as they were.
      rep.setNVPair("val", m_val);
      return rep;
    }
  }

  @Test
  public void roundTrip() {
    Vector<Item> items = new Vector<Item>();
    items.add(new Item("a", 1));
    Vector reps = OiivVerIndObjectRep.getVerIndepFormOfVect(items);
    // The rep prints as the class name followed by its name-value pairs in insertion order.
    assertEquals(Item.class.getName() + "{key=a, val=1}", reps.get(0).toString());
    Item back = (Item) OiivVerIndObjectRep.getVerDepFormOfVect(reps).get(0);
    assertEquals("a", back.m_key);
    assertEquals(1, back.m_val);
  }

  @Test
  public void mergeReplacesMatchAndAppendsOthers() {
    OiivVerIndObjectRep old = new Item("a", 1).getVerIndRep();
    old.addNVPair("extra", "kept");
    Vector<OiivVerIndObjectRep> reps = new Vector<OiivVerIndObjectRep>();
    reps.add(old);
    Vector<Item> items = new Vector<Item>();
    items.add(new Item("b", 3));
    items.add(new Item("a", 2));
    // Items are matched to reps by the key pair. Item a updates the old rep in place, and b has no
    // match, so its rep is appended after it.
    OiivVerIndObjectRep.mergeVDVectIntoVIVect(items, reps, "key");
    assertEquals(2, reps.size());
    assertEquals(2, reps.get(0).getObjectForName("val"));
    assertEquals("kept", reps.get(0).getObjectForName("extra"));
    assertEquals("b", reps.get(1).getObjectForName("key"));
  }
}
