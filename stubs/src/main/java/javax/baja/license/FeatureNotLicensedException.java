// Stand-in for the Niagara host: thrown when a feature is not licensed.
package javax.baja.license;

import javax.baja.sys.BajaException;

public class FeatureNotLicensedException
  extends BajaException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
