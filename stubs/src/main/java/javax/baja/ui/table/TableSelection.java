// Stand-in for the Niagara host (Workbench): the rows selected in a table.
package javax.baja.ui.table;

import java.util.TreeSet;

public class TableSelection
{
  public int getRowCount() { return rows.size(); }

  /** The first selected row, or -1. */
  public int getRow() { return rows.isEmpty() ? -1 : rows.first(); }

  public int[] getRows() { return rows.stream().mapToInt(Integer::intValue).toArray(); }

  public void deselectAll() { rows.clear(); }

  /** The table changed: rows beyond the model's row count are no longer selected. */
  public void updateTable() { rows.tailSet(shownBy.getModel().getRowCount()).clear(); }

  /** Stand-in entry point: the user selects these rows (and only these). */
  public void select(int... selected)
  {
    rows.clear();
    for (int r : selected) rows.add(r);
    updateTable();
  }

  BTable shownBy;
  private final TreeSet<Integer> rows = new TreeSet<>();
}
