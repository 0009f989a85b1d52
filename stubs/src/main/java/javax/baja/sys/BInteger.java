// Stand-in for the Niagara host: an int value.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BInteger
  extends BNumber
  implements BIDataValue
{
  public static BInteger make(int v) { return new BInteger(v); }

  public static final BInteger DEFAULT = make(0);

  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }

  public double getDouble() { return v; }

  public String toString() { return Integer.toString(v); }

  private final int v;
}
