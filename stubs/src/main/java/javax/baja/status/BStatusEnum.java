// Stand-in for the Niagara host: an enum with its status.
package javax.baja.status;

import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class BStatusEnum
  extends BStatusValue
{
  public static final Property value = newProperty(0, BEnumRange.DEFAULT.get(0), null);

  public BStatusEnum() { }
  public BStatusEnum(BEnum v, BStatus s) { setValue(v); setStatus(s); }

  public BEnum getValue() { return (BEnum)get(value); }
  public void setValue(BEnum v) { set(value, v, null); }

  public BValue getValueValue() { return get(value); }
}
