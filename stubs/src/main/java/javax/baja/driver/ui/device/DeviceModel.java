// Stand-in for the Niagara host (Workbench): the table model of a device manager.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrModel;

public class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager) { super(manager); }
}
