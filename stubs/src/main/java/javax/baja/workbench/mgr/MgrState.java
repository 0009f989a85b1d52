// Stand-in for the Niagara host (Workbench): what a manager keeps of its work while its value is not shown.
package javax.baja.workbench.mgr;

public class MgrState
{
  protected void saveForOrd(BAbstractManager manager) { }

  protected void restoreForOrd(BAbstractManager manager) { }
}
