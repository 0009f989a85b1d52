// Stand-in for the Niagara host (Workbench): the rows and columns a table shows.
package javax.baja.ui.table;

import javax.baja.gx.BImage;

public abstract class TableModel
{
  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract String getColumnName(int column);

  public abstract Object getValueAt(int row, int column);

  public BImage getRowIcon(int row) { return null; }

  /** The rows changed: the table's selection follows. */
  public void updateTable() { shownBy.getSelection().updateTable(); }

  BTable shownBy;
}
