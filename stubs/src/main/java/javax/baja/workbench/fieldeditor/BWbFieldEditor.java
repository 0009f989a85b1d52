// Stand-in for the Niagara host (Workbench): the dialog in which the user edits a value.
package javax.baja.workbench.fieldeditor;

import java.util.function.UnaryOperator;

import javax.baja.sys.BValue;
import javax.baja.ui.BWidget;

public class BWbFieldEditor
  extends BWidget
{
  /** The user: gives back the value as confirmed, or null to cancel. */
  public static UnaryOperator<BValue> user = v -> v;

  /**
   * Unlike Workbench, shows no dialog; owner and title are ignored.
   */
  public static BValue dialog(BWidget owner, String title, BValue value) { return user.apply(value); }
}
