// Stand-in for the Niagara host: a boolean value.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BBoolean
  extends BSimple
  implements BIBoolean, BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean v) { return v ? TRUE : FALSE; }

  private BBoolean(boolean v) { this.v = v; }

  public boolean getBoolean() { return v; }

  public String toString() { return Boolean.toString(v); }

  private final boolean v;
}
