// Stand-in for the Niagara host: the base unchecked exception.
package javax.baja.sys;

public class BajaException
  extends RuntimeException
{
  public BajaException() { }
  public BajaException(String msg) { super(msg); }
  public BajaException(Throwable cause) { super(cause); }
  public BajaException(String msg, Throwable cause) { super(msg, cause); }
}
