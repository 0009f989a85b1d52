// Stand-in for the Niagara host: a map keyed by int.
package javax.baja.util;

import java.util.concurrent.ConcurrentHashMap;

public class IntHashMap
{
  public Object put(int key, Object value) { return map.put(key, value); }

  public Object get(int key) { return map.get(key); }

  private final ConcurrentHashMap<Integer, Object> map = new ConcurrentHashMap<>();
}
