// Stand-in for the Niagara host: a value with its status.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public abstract class BStatusValue
  extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  public abstract BValue getValueValue();

  public String toString(Context cx) { return getValueValue().toString(cx) + ' ' + getStatus(); }

  public String toString() { return toString(null); }
}
