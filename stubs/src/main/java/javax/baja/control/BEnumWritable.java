// Stand-in for the Niagara host: a writable enum point; set writes the value through the proxy extension.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Action;
import javax.baja.sys.BEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable
  extends BEnumPoint
{
  public static final Action set = newAction(0, BEnumRange.DEFAULT.get(0), null);

  public void set(BEnum v) { invoke(set, v, null); }

  public void doSet(BEnum v) { write(new BStatusEnum(v, BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
