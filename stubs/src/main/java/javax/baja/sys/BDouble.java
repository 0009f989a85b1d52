// Stand-in for the Niagara host: a double value.
package javax.baja.sys;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.baja.data.BIDataValue;

public final class BDouble
  extends BNumber
  implements BIDataValue
{
  public static BDouble make(double v) { return new BDouble(v); }

  public static final BDouble DEFAULT = make(0);

  /** The value's text, rounded to the facets' precision when they give one. */
  public static String toString(double v, BFacets facets)
  {
    BObject p = facets == null ? null : facets.get("precision");
    if (p == null || Double.isNaN(v) || Double.isInfinite(v)) return Double.toString(v);
    return new BigDecimal(v).setScale(((BNumber)p).getInt(), RoundingMode.HALF_UP).toPlainString();
  }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }

  public String toString() { return Double.toString(v); }

  private final double v;
}
