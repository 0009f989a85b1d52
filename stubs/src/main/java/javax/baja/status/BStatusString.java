// Stand-in for the Niagara host: a string with its status.
package javax.baja.status;

import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class BStatusString
  extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);

  public BStatusString() { }
  public BStatusString(String v) { setValue(v); }
  public BStatusString(String v, BStatus s) { setValue(v); setStatus(s); }

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public BValue getValueValue() { return get(value); }
}
