// Stand-in for the Niagara host (Workbench): the file dialog (the user's pick is the setting aapup.fileChooser).
package javax.baja.ui.file;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFileChooser
  extends BDialog
{
  public static BFileChooser makeSave(BWidget owner) { return new BFileChooser(owner); }

  private BFileChooser(BWidget owner) { this.owner = owner; }

  public void setCurrentDirectory(BOrd dir) { this.dir = dir; }

  public BOrd getCurrentDirectory() { return dir; }

  public void setConfirmOverwrite(boolean confirmOverwrite) { this.confirmOverwrite = confirmOverwrite; }

  public void setDefaultFileName(String defaultFileName) { this.defaultFileName = defaultFileName; }

  public void addFilter(ExtFileFilter filter) { filters.add(filter); }

  /** The file the user picked, or null when the user cancelled. */
  public BOrd show()
  {
    // Filters, directory and default name are ignored here, unlike Workbench's dialog.
    String picked = System.getProperty("aapup.fileChooser");
    return picked == null ? null : BOrd.make(picked);
  }

  private final BWidget owner;
  private final List<ExtFileFilter> filters = new ArrayList<>();
  private BOrd dir;
  private boolean confirmOverwrite = true;
  private String defaultFileName;
}
