// Stand-in for the Niagara host: a value with an enum reading.
package javax.baja.sys;

public interface BIEnum
{
  BEnum getEnum();
}
