// Stand-in for the Niagara host: a boolean with its status.
package javax.baja.status;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class BStatusBoolean
  extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);

  public BStatusBoolean() { }
  public BStatusBoolean(boolean v) { setValue(v); }
  public BStatusBoolean(boolean v, BStatus s) { setValue(v); setStatus(s); }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }
  public boolean getBoolean() { return getValue(); }

  public BValue getValueValue() { return get(value); }
}
