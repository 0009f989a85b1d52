// Stand-in for the Niagara host (Workbench): the device manager column giving access to a device's extensions.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.workbench.mgr.MgrColumn;

public class DeviceExtsColumn
  extends MgrColumn
{
  public DeviceExtsColumn(BDevice prototype)
  {
    super(0);
    this.prototype = prototype;
  }

  private final BDevice prototype;
}
