// Stand-in for the Niagara host (Workbench): a view managing the components under a folder.
package javax.baja.workbench.mgr;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BAbstractManager
  extends BWbComponentView
{
  protected abstract MgrModel makeModel();

  protected abstract MgrLearn makeLearn();

  protected abstract MgrState makeState();

  protected abstract MgrController makeController();

  /**
   * The first load builds the model, learn, state and controller, their columns and commands; then a
   * state saved for this same value is restored.
   */
  public void doLoadValue(BObject value, Context cx) throws Exception
  {
    // Unlike Workbench, no table or command widgets are built from these.
    if (model == null)
    {
      model = makeModel();
      learn = makeLearn();
      state = makeState();
      controller = makeController();
      modelColumns = model.makeColumns();
      learnColumns = learn.makeColumns();
      commands = controller.makeCommands();
    }
    MgrState saved = savedStates.get(value);
    if (saved != null) saved.restoreForOrd(this);
  }

  protected void valueUnloaded()
  {
    state.saveForOrd(this);
    savedStates.put(getCurrentValue(), state);
  }

  public MgrLearn getLearn() { return learn; }

  /** Stand-in accessor. */
  public MgrModel getModel() { return model; }

  /** Stand-in accessor. */
  public MgrController getController() { return controller; }

  private static final Map<BObject, MgrState> savedStates = new IdentityHashMap<>();

  private MgrModel model;
  private MgrLearn learn;
  private MgrState state;
  private MgrController controller;
  private MgrColumn[] modelColumns;
  private MgrColumn[] learnColumns;
  private MgrController.IMgrCommand[] commands;
}
