package oracle.sysman.oix.oixs;

import java.io.PrintWriter;

/**
 * An object that writes itself as XML.
 */
public interface OixsXMLizable {

  void writeXML(PrintWriter pw);
}
