// Stand-in for the Niagara host: an extension of a device.
package javax.baja.driver;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;

public abstract class BDeviceExt
  extends BComponent
{
  public BDevice getDevice()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BDevice) return (BDevice)c;
    return null;
  }
}
