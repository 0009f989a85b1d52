// Stand-in for the Niagara host: a value that can live in a slot.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  /** Simples are immutable and copy to themselves; complexes override. */
  public BValue newCopy() { return this; }
}
