// Stand-in for the Niagara host (Workbench): a table widget showing a model, with a selection.
package javax.baja.ui.table;

import javax.baja.ui.BWidget;

public class BTable
  extends BWidget
{
  public BTable(TableModel model)
  {
    this.model = model;
    model.shownBy = this;
    setSelection(new TableSelection());
  }

  public TableModel getModel() { return model; }

  public TableSelection getSelection() { return selection; }

  /**
   * Only stored; Workbench then limits the selection to one row.
   */
  public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }

  public void setSelection(TableSelection selection)
  {
    this.selection = selection;
    selection.shownBy = this;
  }

  private final TableModel model;
  private TableSelection selection;
  private boolean multiple = true;
}
