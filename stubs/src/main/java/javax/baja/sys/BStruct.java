// Stand-in for the Niagara host: a complex value without a lifecycle.
package javax.baja.sys;

public abstract class BStruct
  extends BComplex
{
}
