// Stand-in for the Niagara host: a type named "module:Name", resolved through the type registry.
package javax.baja.util;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec
  extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("");

  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(String spec) { return new BTypeSpec(spec); }

  private BTypeSpec(String spec) { this.spec = spec; }

  public boolean isNull() { return spec.isEmpty(); }

  public Type getResolvedType() { return Sys.getType(spec); }

  public TypeInfo getTypeInfo() { return getResolvedType().getTypeInfo(); }

  public String toString() { return spec; }

  private final String spec;
}
