// Stand-in for the Niagara host: an enum tag or ordinal that is not in the range.
package javax.baja.sys;

public class InvalidEnumException
  extends BajaException
{
  public InvalidEnumException(String msg) { super(msg); }
}
