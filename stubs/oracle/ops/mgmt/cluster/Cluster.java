/*
 * Stand-in for the clusterware's cluster view (outside code, not rebuilt: the real one commands
 * other machines). It reads system properties at each call:
 *   oracle.ops.cluster.nodes     comma-separated node names, the local one first (unset or empty: no cluster)
 *   oracle.ops.cluster.nodesRoot directory standing for the other nodes' disks (see ClusterCmd)
 *   oracle.ops.cluster.shared    shared directories, separated by File.pathSeparator
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

public class Cluster {
  public static final String NODES_PROP = "oracle.ops.cluster.nodes";
  public static final String NODES_ROOT_PROP = "oracle.ops.cluster.nodesRoot";
  public static final String SHARED_PROP = "oracle.ops.cluster.shared";

  /** The cluster's node names, the local one first; empty when no cluster is configured. */
  public static String[] getNodeNames() {
    String s = System.getProperty(NODES_PROP, "").trim();
    if (s.length() == 0)
      return new String[0];
    String[] names = s.split(",");
    for (int i = 0; i < names.length; i++)
      names[i] = names[i].trim();
    return names;
  }

  /** The local node's name, or null when no cluster is configured. */
  public static String getLocalNodeName() {
    String[] names = getNodeNames();
    return (names.length > 0) ? names[0] : null;
  }

  /**
   * True when path is one of the shared directories or inside one. The stand-in shares its
   * directories with every node, so nodes and localNode do not change the answer.
   */
  public static boolean isShared(String path, String[] nodes, String localNode) {
    String p = new File(path).getAbsolutePath();
    for (String dir : System.getProperty(SHARED_PROP, "").split(File.pathSeparator)) {
      if (dir.trim().length() == 0)
        continue;
      String d = new File(dir.trim()).getAbsolutePath();
      if (p.equals(d) || p.startsWith(d.endsWith(File.separator) ? d : d + File.separator))
        return true;
    }
    return false;
  }
}
