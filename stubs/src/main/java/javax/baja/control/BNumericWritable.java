// Stand-in for the Niagara host: a writable numeric point; set writes the value through the proxy extension.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable
  extends BNumericPoint
{
  public static final Action set = newAction(0, BDouble.DEFAULT, null);

  public void set(BDouble v) { invoke(set, v, null); }

  public void doSet(BDouble v) { write(new BStatusNumeric(v.getDouble(), BStatus.ok)); }

  public boolean isWritablePoint() { return true; }

  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
