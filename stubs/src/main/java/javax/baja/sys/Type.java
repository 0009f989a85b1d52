// Stand-in for the Niagara host: the type of a B-class, named module:Name.
package javax.baja.sys;

import javax.baja.registry.TypeInfo;
import javax.baja.util.BTypeSpec;

public final class Type
{
  Type(Class<?> cls)
  {
    this.cls = cls;
    // The module comes from the package here, aapup for this driver and baja for everything else,
    // while Niagara takes it from the type's registration.
    this.module = cls.getName().startsWith("com.tridium.aapup.") ? "aapup" : "baja";
    String n = cls.getSimpleName();
    this.name = n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public boolean is(TypeInfo info) { return is(info.getType()); }

  public BTypeSpec getTypeSpec() { return BTypeSpec.make(toString()); }

  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  /** A new instance, or for a simple type its DEFAULT constant. */
  public BObject getInstance()
  {
    try
    {
      try { return (BObject)cls.getField("DEFAULT").get(null); }
      catch (NoSuchFieldException e) { }
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaException("cannot instantiate " + this, e);
    }
  }

  public BModule getModule() { return new BModule(module); }

  public String getTypeName() { return name; }

  public String toString() { return module + ':' + name; }

  private final Class<?> cls;
  private final String module;
  private final String name;
}
