// Stand-in for the Niagara host (Workbench): a pane showing a title above one widget.
package javax.baja.ui.util;

import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

public class BTitlePane
  extends BPane
{
  public static BTitlePane makePane(String title, BWidget content) { return new BTitlePane(title, content); }

  private BTitlePane(String title, BWidget content)
  {
    this.title = title;
    this.content = content;
  }

  private final String title;
  private final BWidget content;
}
