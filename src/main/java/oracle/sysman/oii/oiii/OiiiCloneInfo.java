package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

/**
 * A home's clone info: the clone variables of its components, its dependees in other homes, and
 * its session variables. The list of component variables refuses an entry equal to one it holds.
 */
public class OiiiCloneInfo {

  private List<OiiiCompCloneVars> m_compVars = new ArrayList<OiiiCompCloneVars>() {
    public boolean add(OiiiCompCloneVars compVars) {
      return !contains(compVars) && super.add(compVars);
    }
  };
  private List<OiiiCompIdOhPair> m_extDeps;
  private OiiiSessionCloneVars m_sessionVars;

  public OiiiCloneInfo(List<OiiiCompCloneVars> compVars, List<OiiiCompIdOhPair> extDeps,
                       OiiiSessionCloneVars sessionVars) {
    for (OiiiCompCloneVars vars : compVars) {
      m_compVars.add(vars);
    }
    m_extDeps = extDeps;
    m_sessionVars = sessionVars;
  }

  public List<OiiiCompCloneVars> getCompVars() {
    return m_compVars;
  }

  public List<OiiiCompIdOhPair> getExtDeps() {
    return m_extDeps;
  }

  public OiiiSessionCloneVars getSessionVars() {
    return m_sessionVars;
  }
}
