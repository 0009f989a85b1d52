// Stand-in for the Niagara host (Workbench): a user command with a label from a lexicon.
package javax.baja.ui;

import javax.baja.util.Lexicon;

public class Command
{
  public Command(BWidget owner, Lexicon lex, String key)
  {
    this.owner = owner;
    this.label = lex.getText(key);
  }

  public BWidget getOwner() { return owner; }

  public String getLabel() { return label; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isEnabled() { return enabled; }

  public CommandArtifact doInvoke() throws Exception { return null; }

  /** Runs doInvoke; an exception is printed and gives null. */
  public CommandArtifact invoke()
  {
    try
    {
      return doInvoke();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}
