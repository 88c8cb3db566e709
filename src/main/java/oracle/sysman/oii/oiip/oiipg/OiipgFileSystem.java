package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterCmd;

/** File system operations across the nodes of a cluster. */
public class OiipgFileSystem {
  /** Copies every file under dir, recursively, to the same place on each of the nodes. */
  public static void copyDirsToNodes(String[] nodes, String dir) throws IOException {
    copyDir(new ClusterCmd(), nodes, new File(dir));
  }

  private static void copyDir(ClusterCmd cmd, String[] nodes, File dir) throws IOException {
    File[] children = dir.listFiles();
    if (children == null)
      return;
    for (File child : children) {
      if (child.isDirectory())
        copyDir(cmd, nodes, child);
      else
        cmd.copyFileToNodes(child.getPath(), nodes);
    }
  }
}
