// Stand-in for the Niagara host: registry information about a type.
package javax.baja.registry;

import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.util.TextUtil;

/**
 * Unlike Niagara, no lexicon lookup: just the friendly type name.
 */
public final class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  public boolean is(Type t) { return type.is(t); }

  public String getDisplayName(Context cx) { return TextUtil.toFriendly(type.getTypeName()); }

  public BIcon getIcon(Context cx) { return BIcon.std(type.getTypeName() + ".png"); }

  public Object getInstance() { return type.getInstance(); }

  private final Type type;
}
