// Stand-in for the Niagara host (Workbench): a view showing one loaded value.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaException;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public class BWbView
  extends BWidget
{
  /**
   * Stand-in entry point: the Workbench shows the value in this view. A component view registers for
   * the value's events first.
   */
  public final void loadValue(BObject value, Context cx)
  {
    this.value = value;
    if (value instanceof BComponent && this instanceof BWbComponentView)
      ((BWbComponentView)this).registerForComponentEvents((BComponent)value);
    try
    {
      doLoadValue(value, cx);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new BajaException(e);
    }
  }

  public void doLoadValue(BObject value, Context cx) throws Exception { }

  /** Stand-in entry point: the Workbench leaves the value (the view is closed or navigated away). */
  public final void unloadValue() { valueUnloaded(); }

  protected void valueUnloaded() { }

  public BObject getCurrentValue() { return value; }

  public void setContent(BWidget content) { this.content = content; }

  private BObject value;
  private BWidget content;
}
