// Stand-in for the Niagara host: an immutable value.
package javax.baja.sys;

public abstract class BSimple
  extends BValue
{
}
