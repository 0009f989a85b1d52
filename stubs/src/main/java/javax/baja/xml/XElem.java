// Stand-in for the Niagara host: an XML element with typed attribute readers.
package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XElem
{
  XElem(Element e) { this.e = e; }

  /** The child elements with that name. */
  public XElem[] elems(String name)
  {
    List<XElem> out = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && n.getNodeName().equals(name)) out.add(new XElem((Element)n));
    return out.toArray(new XElem[0]);
  }

  public String get(String attr, String def) { return e.hasAttribute(attr) ? e.getAttribute(attr) : def; }

  public int geti(String attr, int def) { return e.hasAttribute(attr) ? Integer.parseInt(e.getAttribute(attr).trim()) : def; }

  public boolean getb(String attr, boolean def) { return e.hasAttribute(attr) ? Boolean.parseBoolean(e.getAttribute(attr).trim()) : def; }

  private final Element e;
}
