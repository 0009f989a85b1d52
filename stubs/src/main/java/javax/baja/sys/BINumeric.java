// Stand-in for the Niagara host: a value with a numeric reading.
package javax.baja.sys;

public interface BINumeric
{
  double getNumeric();
}
