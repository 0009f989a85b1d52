// Stand-in for the Niagara host: a folder of devices inside a network.
package javax.baja.driver;

import javax.baja.sys.BComplex;
import javax.baja.util.BFolder;

public class BDeviceFolder
  extends BFolder
  implements BIDeviceFolder
{
  public BDeviceNetwork getNetwork()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    return null;
  }
}
