// Stand-in for the Niagara host (Workbench): a pane laying its child widgets out in columns.
package javax.baja.ui.pane;

public class BGridPane
  extends BPane
{
  public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

  private int columnCount;
}
