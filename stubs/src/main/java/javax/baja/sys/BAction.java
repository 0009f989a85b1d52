// Stand-in for the Niagara host: an action that is itself a component child of its target
// (added to a point as a slot); the host runs its invoke(target, arg).
package javax.baja.sys;

public class BAction
  extends BComponent
{
  public Type getParameterType() { return null; }

  public BValue getParameterDefault() { return null; }

  public Type getReturnType() { return null; }

  public BFacets getFacets() { return BFacets.NULL; }

  public BValue invoke(BComponent target, BValue arg) { return null; }
}
