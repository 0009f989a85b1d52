// Stand-in for the Niagara host (Workbench): a pane with a top, a center and a bottom widget.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane
  extends BPane
{
  public void setTop(BWidget top) { this.top = top; }

  public void setCenter(BWidget center) { this.center = center; }

  public void setBottom(BWidget bottom) { this.bottom = bottom; }

  private BWidget top;
  private BWidget center;
  private BWidget bottom;
}
