// Stand-in for the Niagara host: the ordinals and tags an enum may take.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BEnumRange
  extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(false);

  static BEnumRange frozen(Class<?> cls)
  {
    BEnumRange r = new BEnumRange(true);
    try
    {
      for (Field f : cls.getFields())
      {
        int m = f.getModifiers();
        if (Modifier.isStatic(m) && Modifier.isFinal(m) && f.getType() == cls)
        {
          BEnum e = (BEnum)f.get(null);
          if (!r.byOrdinal.containsKey(e.getOrdinal())) r.put(e, f.getName());
        }
      }
    }
    catch (IllegalAccessException e)
    {
      throw new BajaException(e);
    }
    return r;
  }

  private BEnumRange(boolean frozen) { this.frozen = frozen; }

  private void put(BEnum e, String tag)
  {
    byOrdinal.put(e.getOrdinal(), e);
    tags.put(e, tag);
    byTag.put(tag, e);
  }

  String tagOf(BEnum e) { return tags.get(e); }

  /** The value with that ordinal; outside a frozen range, a plain value carrying the ordinal. */
  public BEnum get(int ordinal)
  {
    BEnum e = byOrdinal.get(ordinal);
    if (e != null || frozen) return check(e, "ordinal " + ordinal);
    return new BEnum(ordinal, Integer.toString(ordinal), this);
  }

  public BEnum get(int ordinal, boolean dynamic)
  {
    if (dynamic) return get(ordinal);
    return check(byOrdinal.get(ordinal), "ordinal " + ordinal);
  }

  public BEnum get(String tag) { return check(byTag.get(tag), "tag " + tag); }

  private static BEnum check(BEnum e, String what)
  {
    if (e == null) throw new InvalidEnumException(what);
    return e;
  }

  private final boolean frozen;
  private final Map<Integer, BEnum> byOrdinal = new LinkedHashMap<>();
  private final Map<String, BEnum> byTag = new LinkedHashMap<>();
  private final Map<BEnum, String> tags = new java.util.IdentityHashMap<>();
}
