// Stand-in for the Niagara host (Workbench): a border drawn around a widget.
package javax.baja.ui;

import javax.baja.sys.BSimple;

public final class BBorder
  extends BSimple
{
  public static final BBorder solid = new BBorder("solid");
  public static final BBorder inset = new BBorder("inset");

  private BBorder(String style) { this.style = style; }

  public String toString() { return style; }

  private final String style;
}
