// Stand-in for the Niagara host: a property slot with its default value.
package javax.baja.sys;

public final class Property
  extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public String getDefaultDisplayName(Context cx) { return name; }

  final BValue def;
}
