// Stand-in for the Niagara host (Workbench): the table model of a point manager.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrModel;

public class PointModel
  extends MgrModel
{
  public PointModel(BPointManager manager) { super(manager); }
}
