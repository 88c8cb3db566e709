package oracle.sysman.oii.oiix;

import java.util.Vector;

/**
 * Vector helpers.
 */
public class OiixVectorOps {

  /** Index of the first element e with e.equals(o); -1 when none or v is null. */
  public static int vectIndexOf(Vector v, Object o) {
    if (v == null) {
      return -1;
    }
    for (int i = 0; i < v.size(); i++) {
      Object e = v.elementAt(i);
      if (e != null && e.equals(o)) {
        return i;
      }
    }
    return -1;
  }

  /** The elements as strings (String.valueOf); null for a null vector. */
  public static String[] vect2StrArr(Vector v) {
    if (v == null) {
      return null;
    }
    String[] arr = new String[v.size()];
    for (int i = 0; i < arr.length; i++) {
      Object e = v.elementAt(i);
      arr[i] = (e == null) ? null : e.toString();
    }
    return arr;
  }

  /** A new vector holding a's elements then b's (a null vector adds nothing). */
  public static <T> Vector<T> concat(Vector<? extends T> a, Vector<? extends T> b) {
    Vector<T> result = new Vector<T>();
    if (a != null) {
      result.addAll(a);
    }
    if (b != null) {
      result.addAll(b);
    }
    return result;
  }
}
