/*
 * Stand-in for the clusterware's remote commands (outside code, not rebuilt: the real one copies
 * to other machines). Node N's disk is the folder <oracle.ops.cluster.nodesRoot>/N, so node N's copy
 * of /a/b lands at <nodesRoot>/N/a/b. See Cluster for the system properties.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class ClusterCmd {
  /** Copies file to each node's folder at the same absolute path, creating folders. */
  public void copyFileToNodes(String file, String[] nodes) throws IOException {
    String root = System.getProperty(Cluster.NODES_ROOT_PROP);
    if (root == null || root.length() == 0)
      throw new IOException(Cluster.NODES_ROOT_PROP + " is not set");
    Path src = new File(file).getAbsoluteFile().toPath();
    // the path below the file system root, e.g. a/b for /a/b (C:\a\b on Windows)
    Path rel = src.getRoot().relativize(src);
    for (String node : nodes) {
      Path dest = new File(root, node).toPath().resolve(rel.toString());
      Files.createDirectories(dest.getParent());
      Files.copy(src, dest, StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
