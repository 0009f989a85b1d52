// Stand-in for the Niagara host: an action slot; its handler is the owner's doXxx method,
// or the invoke of a BAction child added under that name.
package javax.baja.sys;

public final class Action
  extends Slot
{
  Action(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
    this.child = null;
  }

  Action(String name, BAction child)
  {
    super(0, null);
    this.name = name;
    this.def = null;
    this.child = child;
  }

  final BValue def;
  final BAction child;
}
