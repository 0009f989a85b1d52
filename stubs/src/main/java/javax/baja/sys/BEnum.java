// Stand-in for the Niagara host: an enumerated value (ordinal and tag within a range).
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public class BEnum
  extends BSimple
  implements BIEnum, BIDataValue
{
  /** A value of a range that is not a frozen enum. */
  BEnum(int ordinal, String tag, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.tag = tag;
    this.range = range;
  }

  BEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag() { return tag == null ? getRange().tagOf(this) : tag; }

  public BEnumRange getRange() { return range; }

  public String getDisplayTag(Context cx) { return getTag(); }

  public BEnum getEnum() { return this; }

  public boolean equals(Object o) { return o instanceof BEnum && ((BEnum)o).ordinal == ordinal && ((BEnum)o).getRange() == getRange(); }

  public int hashCode() { return ordinal; }

  public String toString() { return getTag(); }

  private final int ordinal;
  private String tag;
  private BEnumRange range;
}
