// Stand-in for the Niagara host: an immutable map of named values describing a slot or point.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.data.BIDataValue;

public final class BFacets
  extends BSimple
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());

  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String k, BObject v) { return make(new String[] { k }, new BObject[] { v }); }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(new String[] { k1, k2 }, new BObject[] { v1, v2 }); }

  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3)
  {
    return make(new String[] { k1, k2, k3 }, new BObject[] { v1, v2, v3 });
  }

  public static BFacets make(String[] keys, BIDataValue[] values)
  {
    BObject[] v = new BObject[values.length];
    for (int i = 0; i < v.length; i++) v[i] = (BObject)values[i];
    return make(keys, v);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make("trueText", BString.make(trueText), "falseText", BString.make(falseText));
  }

  public static BFacets makeInt(int min, int max) { return make("min", BInteger.make(min), "max", BInteger.make(max)); }

  /**
   * The units argument is dropped here, so the facets hold only min, max and radix, while in
   * Niagara the units are kept as a facet.
   */
  public static BFacets makeInt(BObject units, int min, int max, int radix)
  {
    return make("min", BInteger.make(min), "max", BInteger.make(max), "radix", BInteger.make(radix));
  }

  public static BFacets makeNumeric(int precision) { return make("precision", BInteger.make(precision)); }

  private static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  /** The value for the key, null when absent. */
  public BObject get(String key) { return map.get(key); }

  public String toString() { return map.toString(); }

  private final Map<String, BObject> map;
}
