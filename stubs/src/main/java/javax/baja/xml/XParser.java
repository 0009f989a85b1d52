// Stand-in for the Niagara host: an XML parser (the JDK's DOM parser does the work).
package javax.baja.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XParser
{
  public static XParser make(InputStream in) { return new XParser(in); }

  private XParser(InputStream in) { this.in = in; }

  public XElem parse() throws Exception
  {
    try (InputStream s = in)
    {
      return new XElem(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(s).getDocumentElement());
    }
  }

  private final InputStream in;
}
