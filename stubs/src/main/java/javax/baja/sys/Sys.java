// Stand-in for the Niagara host: the type registry and the licence manager.
package javax.baja.sys;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.license.LicenseManager;

public final class Sys
{
  /** Registers the class's type; never creates an instance. */
  public static Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t == null)
    {
      t = types.computeIfAbsent(cls, Type::new);
      specs.put(t.toString(), t);
    }
    return t;
  }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  /**
   * Resolves "module:Name": a type already loaded, or one listed in the module's
   * type list (the resource "module.types" beside the module's classes).
   */
  public static Type getType(String spec)
  {
    Type t = specs.get(spec);
    if (t != null) return t;
    int colon = spec.indexOf(':');
    try (InputStream in = Sys.class.getClassLoader().getResourceAsStream(spec.substring(0, colon) + ".types"))
    {
      Properties list = new Properties();
      if (in != null) list.load(in);
      String cls = list.getProperty(spec.substring(colon + 1));
      if (cls == null) throw new BajaException("unknown type " + spec);
      return loadType(Class.forName(cls));
    }
    catch (BajaException e) { throw e; }
    catch (Exception e) { throw new BajaException("unknown type " + spec, e); }
  }

  private static final ConcurrentHashMap<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final ConcurrentHashMap<String, Type> specs = new ConcurrentHashMap<>();
}
