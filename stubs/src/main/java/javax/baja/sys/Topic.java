// Stand-in for the Niagara host: a topic slot, fired as a component event.
package javax.baja.sys;

public final class Topic
  extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }
}
