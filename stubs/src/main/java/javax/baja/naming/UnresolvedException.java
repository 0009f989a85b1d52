// Stand-in for the Niagara host: an ord that names nothing.
package javax.baja.naming;

import javax.baja.sys.BajaException;

public class UnresolvedException
  extends BajaException
{
  public UnresolvedException(String msg) { super(msg); }
}
