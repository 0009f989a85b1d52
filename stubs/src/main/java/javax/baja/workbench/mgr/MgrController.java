// Stand-in for the Niagara host (Workbench): the commands of a manager.
package javax.baja.workbench.mgr;

import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;

public class MgrController
{
  public MgrController(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  public CommandArtifact doDiscover(Context cx) throws Exception { return null; }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { discover, add, match, quickMatch }; }

  /**
   * Unlike Workbench commands, these only carry a name and cannot be invoked.
   */
  public final IMgrCommand discover = new NamedCommand("discover");
  public final IMgrCommand add = new NamedCommand("add");
  public final IMgrCommand match = new NamedCommand("match");
  public final IMgrCommand quickMatch = new NamedCommand("quickMatch");

  private final BAbstractManager manager;

  public interface IMgrCommand
  {
  }

  /** A manager command, known by its name. */
  public static class NamedCommand
    implements IMgrCommand
  {
    public NamedCommand(String name) { this.name = name; }

    public String toString() { return name; }

    private final String name;
  }
}
