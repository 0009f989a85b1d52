// Stand-in for the Niagara host: writes a component's diagnostic properties as plain text lines.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

public class SpyWriter
  extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  /**
   * Empty here; Niagara's SpyWriter starts an HTML table for these rows.
   */
  public void startProps() { }

  public void trTitle(String title, int span) { println("== " + title); }

  public void prop(String name, boolean value) { println(name + " = " + value); }

  public void endProps() { flush(); }
}
