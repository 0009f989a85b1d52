// Stand-in for the Niagara host (Workbench): the margins around a widget.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BInsets
  extends BSimple
{
  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  private final double top;
  private final double right;
  private final double bottom;
  private final double left;
}
