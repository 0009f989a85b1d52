// Stand-in for the Niagara host: a named member of a complex (property, action or topic).
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName() { return name; }

  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
}
