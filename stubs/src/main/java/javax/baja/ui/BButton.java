// Stand-in for the Niagara host (Workbench): a button that invokes a command.
package javax.baja.ui;

public class BButton
  extends BWidget
{
  public BButton(Command command) { this.command = command; }

  private final Command command;
}
