// Stand-in for the Niagara host: a string value; getString gives back the very String it was made from.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BString
  extends BSimple
  implements BIDataValue
{
  public static BString make(String s) { return new BString(s); }

  public static final BString DEFAULT = make("");

  private BString(String s) { this.s = s; }

  public String getString() { return s; }

  public boolean equals(Object o) { return o instanceof BString && ((BString)o).s.equals(s); }

  public int hashCode() { return s.hashCode(); }

  public String toString() { return s; }

  private final String s;
}
