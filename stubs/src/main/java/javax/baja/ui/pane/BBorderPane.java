// Stand-in for the Niagara host (Workbench): a pane putting a border and margins around one widget.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BPane
{
  public BBorderPane(BWidget content, BBorder border, BInsets insets)
  {
    this.content = content;
    this.border = border;
    this.insets = insets;
  }

  public BBorderPane(BWidget content, BInsets insets) { this(content, null, insets); }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    this(content, null, BInsets.make(top, right, bottom, left));
  }

  public void setFill(BBrush fill) { this.fill = fill; }

  private final BWidget content;
  private final BBorder border;
  private final BInsets insets;
  private BBrush fill;
}
