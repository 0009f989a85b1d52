// Stand-in for the Niagara host (Workbench): the table model of a manager.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

public class MgrModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public int getSubscribeDepth() { return 1; }

  public BComponent newInstance(MgrTypeInfo info) throws Exception { return info.newInstance(); }

  private final BAbstractManager manager;
}
