package oracle.sysman.oii.oiiv;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
 * The version independent form of an object: its class name and ordered name/value pairs.
 * The object is rebuilt through its class's public constructor taking such a rep.
 */
public class OiivVerIndObjectRep implements Serializable {

  static final long serialVersionUID = 1L;

  private String m_className;
  private Vector<String> m_names = new Vector<String>();
  private Vector<Object> m_values = new Vector<Object>();

  public OiivVerIndObjectRep(String className) {
    m_className = className;
  }

  public String getClassName() {
    return m_className;
  }

  public void addNVPair(String name, Object value) {
    m_names.addElement(name);
    m_values.addElement(value);
  }

  /** Replaces the value of an existing name, else adds the pair. */
  public void setNVPair(String name, Object value) {
    int i = m_names.indexOf(name);
    if (i < 0) {
      addNVPair(name, value);
    } else {
      m_values.setElementAt(value, i);
    }
  }

  /** The value for name, or null when absent. */
  public Object getObjectForName(String name) {
    int i = m_names.indexOf(name);
    return (i < 0) ? null : m_values.elementAt(i);
  }

  /** The reps of the given OiivVerIndMergeCapable objects; empty for null. */
  public static Vector getVerIndepFormOfVect(Vector objects) {
    Vector<OiivVerIndObjectRep> reps = new Vector<OiivVerIndObjectRep>();
    if (objects != null) {
      for (int i = 0; i < objects.size(); i++) {
        reps.addElement(((OiivVerIndMergeCapable) objects.elementAt(i)).getVerIndRep());
      }
    }
    return reps;
  }

  /**
   * The objects rebuilt from the reps; empty for null.
   * @throws IllegalStateException when a class or its rep constructor cannot be used
   */
  public static Vector getVerDepFormOfVect(Vector reps) {
    Vector<Object> objects = new Vector<Object>();
    if (reps != null) {
      for (int i = 0; i < reps.size(); i++) {
        OiivVerIndObjectRep rep = (OiivVerIndObjectRep) reps.elementAt(i);
        try {
          objects.addElement(Class.forName(rep.getClassName())
              .getConstructor(OiivVerIndObjectRep.class).newInstance(rep));
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot rebuild " + rep.getClassName(), e);
        }
      }
    }
    return objects;
  }

  /**
   * For each object, the rep in reps with the same value for key is replaced by the object's
   * merge into it; an object with no such rep has its own rep appended.
   */
  public static void mergeVDVectIntoVIVect(Vector objects, Vector reps, String key) {
    for (int i = 0; i < objects.size(); i++) {
      OiivVerIndMergeCapable obj = (OiivVerIndMergeCapable) objects.elementAt(i);
      OiivVerIndObjectRep objRep = obj.getVerIndRep();
      Object keyValue = objRep.getObjectForName(key);
      int match = -1;
      for (int j = 0; j < reps.size() && match < 0; j++) {
        if (Objects.equals(keyValue, ((OiivVerIndObjectRep) reps.elementAt(j)).getObjectForName(key))) {
          match = j;
        }
      }
      if (match < 0) {
        reps.addElement(objRep);
      } else {
        reps.setElementAt(obj.mergeVerIndRep((OiivVerIndObjectRep) reps.elementAt(match)), match);
      }
    }
  }

  /** The class name and the pairs, e.g. Name{a=1, b=[Other{...}]}. */
  public String toString() {
    StringBuilder sb = new StringBuilder(m_className).append('{');
    for (int i = 0; i < m_names.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(m_names.elementAt(i)).append('=').append(m_values.elementAt(i));
    }
    return sb.append('}').toString();
  }
}
