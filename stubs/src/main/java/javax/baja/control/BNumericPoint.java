// Stand-in for the Niagara host: a read-only numeric point.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);

  public Property getOutProperty() { return out; }

  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
