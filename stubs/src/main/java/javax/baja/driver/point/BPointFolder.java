// Stand-in for the Niagara host: a folder of proxy points.
package javax.baja.driver.point;

import javax.baja.sys.BComplex;
import javax.baja.util.BFolder;

public class BPointFolder
  extends BFolder
  implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BPointDeviceExt) return (BPointDeviceExt)c;
    return null;
  }
}
