// Stand-in for the Niagara host: an enum whose range is its class's public static final instances
// (tag = field name, ordinal = the constructor argument).
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { super(ordinal); }

  public BEnumRange getRange() { return ranges.computeIfAbsent(getClass(), BEnumRange::frozen); }

  public boolean equals(Object o) { return this == o; }

  public int hashCode() { return getOrdinal(); }

  private static final Map<Class<?>, BEnumRange> ranges = new ConcurrentHashMap<>();
}
