// Stand-in for the Niagara host: the extension of a control point that proxies a value elsewhere.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;

public abstract class BAbstractProxyExt
  extends BComponent
{
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }
}
