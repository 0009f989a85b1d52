// Stand-in for the Niagara host (Workbench): the discovery side of a manager (learn job, learned rows, Add).
package javax.baja.workbench.mgr;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public BJob getJob() { return job; }

  /** Follows the job: the manager gets its events, and jobComplete runs once when it completes. */
  public void setJob(BJob job)
  {
    synchronized (this)
    {
      this.job = job;
      completed = false;
    }
    manager.registerForComponentEvents(job);
    job.subscribe(watcher);
    checkComplete(job);
  }

  public void setJob(BOrd ord) { setJob((BJob)ord.get(manager.getCurrentValue())); }

  public void updateRoots(Object[] roots) { this.roots = roots; }

  /** Stand-in accessor: the learned rows. */
  public Object[] getRoots() { return roots; }

  public boolean isExisting(Object row, BComponent component) { return false; }

  public boolean isMatchable(Object row, BComponent component) { return false; }

  public void jobComplete(BJob job) { }

  public MgrTypeInfo[] toTypes(Object row) { return new MgrTypeInfo[0]; }

  public void toRow(Object row, MgrEditRow edit) throws Exception { }

  public boolean isDepthExpandable(int depth) { return false; }

  public boolean hasChildren(Object row) { return false; }

  public Object[] getChildren(Object row) { return new Object[0]; }

  /**
   * Stand-in entry point: the Workbench's Add command for the chosen rows. Each row becomes a new
   * component of its first type, with the row's cells, under the manager's current value.
   */
  public BComponent[] add(Object[] rows) throws Exception
  {
    BComponent folder = (BComponent)manager.getCurrentValue();
    BComponent[] added = new BComponent[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      MgrTypeInfo type = toTypes(rows[i])[0];
      // Unlike Workbench, no dialog lets the user edit the new components before they are added.
      BComponent c = manager.getModel().newInstance(type);
      MgrEditRow edit = new MgrEditRow();
      toRow(rows[i], edit);
      edit.cells.forEach((column, value) -> column.apply(c, value));
      folder.add(freeName(folder, edit.defaultName), c);
      added[i] = c;
    }
    return added;
  }

  /** The name, or with 1, 2, ... appended when a child already has it; null stays null. */
  private static String freeName(BComponent folder, String name)
  {
    if (name == null) return null;
    Set<String> taken = new HashSet<>();
    for (Object c : folder.getChildren(BComplex.class)) taken.add(((BComplex)c).getName());
    String free = name;
    for (int i = 1; taken.contains(free); i++) free = name + i;
    return free;
  }

  private void checkComplete(BJob job)
  {
    synchronized (this)
    {
      if (job != this.job || completed || !job.getJobState().isComplete()) return;
      completed = true;
    }
    jobComplete(job);
  }

  private final BAbstractManager manager;
  private final Consumer<BComponentEvent> watcher = e -> checkComplete((BJob)e.getSourceComponent());
  private BJob job;
  private boolean completed;
  private Object[] roots = new Object[0];
}
