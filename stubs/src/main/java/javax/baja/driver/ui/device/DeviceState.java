// Stand-in for the Niagara host (Workbench): what a device manager keeps while its network is not shown.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrState;

public class DeviceState
  extends MgrState
{
}
