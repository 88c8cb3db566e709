package oracle.sysman.oii.oiip.oiipg;

import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;

/**
 * Tells whether this machine is part of a cluster, as the clusterware reports it, and which of a
 * list of nodes are remote.
 */
public class OiipgDetectCluster {
  private static OiipgDetectCluster s_detectCluster = new OiipgDetectCluster();

  public static OiipgDetectCluster getDetectCluster() {
    return s_detectCluster;
  }

  /** True when the clusterware names any node. */
  public boolean isClusterEnabled() {
    return Cluster.getNodeNames().length > 0;
  }

  public String getLocalNodeName() {
    return Cluster.getLocalNodeName();
  }

  /**
   * The given nodes less the local one, compared case-insensitively, each spelled as the
   * clusterware reports it; names the clusterware does not know are dropped.
   */
  public Vector<String> getRemoteNodes(String[] nodes) {
    Vector<String> remoteNodes = new Vector<String>();
    String localNode = getLocalNodeName();
    String[] clusterNodes = Cluster.getNodeNames();
    for (int i = 0; nodes != null && i < nodes.length; i++) {
      if (nodes[i] == null || nodes[i].equalsIgnoreCase(localNode))
        continue;
      for (String clusterNode : clusterNodes) {
        if (clusterNode.equalsIgnoreCase(nodes[i])) {
          remoteNodes.addElement(clusterNode);
          break;
        }
      }
    }
    return remoteNodes;
  }
}
