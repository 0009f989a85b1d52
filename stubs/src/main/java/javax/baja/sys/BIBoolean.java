// Stand-in for the Niagara host: a value with a boolean reading.
package javax.baja.sys;

public interface BIBoolean
{
  boolean getBoolean();
}
