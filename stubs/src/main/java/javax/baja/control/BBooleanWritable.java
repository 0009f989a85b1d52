// Stand-in for the Niagara host: a writable boolean point; set writes the value through the proxy extension.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable
  extends BBooleanPoint
{
  public static final Action set = newAction(0, BBoolean.DEFAULT, null);

  public void set(BBoolean v) { invoke(set, v, null); }

  public void doSet(BBoolean v) { write(new BStatusBoolean(v.getBoolean(), BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
