package oracle.sysman.oii.oiiv;

/**
 * An object that has a version independent form, and can merge its state into such a form.
 */
public interface OiivVerIndMergeCapable {

  OiivVerIndObjectRep getVerIndRep();

  /** The given rep with this object's state merged into it. */
  OiivVerIndObjectRep mergeVerIndRep(OiivVerIndObjectRep rep);
}
