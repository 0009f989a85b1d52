// Stand-in for the Niagara host: the device extension holding a device's proxy points.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt
  extends BDeviceExt
  implements BIPointFolder
{
  public Type getDeviceType() { return null; }

  public Type getProxyExtType() { return null; }

  public Type getPointFolderType() { return null; }

  public BPointDeviceExt getDeviceExt() { return this; }
}
