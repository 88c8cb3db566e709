// Stand-in for the element class of an outside XML parser whose jar must not be used here.
// It is a JDK DOM element (IIOMetadataNode) that can print itself as XML.
package oracle.xml.parser.v2;

import java.io.PrintWriter;
import javax.imageio.metadata.IIOMetadataNode;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLElement extends IIOMetadataNode {

  public XMLElement(String name) {
    super(name);
  }

  /** Prints the element, its attributes and its child elements, one element a line, nested. */
  public void print(PrintWriter pw) {
    print(pw, "");
  }

  private void print(PrintWriter pw, String indent) {
    StringBuilder sb = new StringBuilder(indent).append('<').append(getNodeName());
    NamedNodeMap attrs = getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Node a = attrs.item(i);
      sb.append(' ').append(a.getNodeName()).append("=\"").append(a.getNodeValue()
          .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"))
          .append('"');
    }
    if (!hasChildNodes()) {
      pw.println(sb.append("/>"));
      return;
    }
    pw.println(sb.append('>'));
    for (Node c = getFirstChild(); c != null; c = c.getNextSibling()) {
      ((XMLElement) c).print(pw, indent + "  ");
    }
    pw.println(indent + "</" + getNodeName() + ">");
  }
}
