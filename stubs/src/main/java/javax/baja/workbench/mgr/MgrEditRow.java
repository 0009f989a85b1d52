// Stand-in for the Niagara host (Workbench): the cells and the name a new component gets from a learned row.
package javax.baja.workbench.mgr;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BValue;

public class MgrEditRow
{
  public void setCell(MgrColumn column, BValue value) { cells.put(column, value); }

  public void setDefaultName(String name) { defaultName = name; }

  final Map<MgrColumn, BValue> cells = new LinkedHashMap<>();
  String defaultName;
}
