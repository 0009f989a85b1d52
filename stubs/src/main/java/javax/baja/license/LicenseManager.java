// Stand-in for the Niagara host: the licence manager. There is no licence file, key or setting here:
// every feature is refused.
package javax.baja.license;

public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager() { }

  public Feature getFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ':' + feature);
  }
}
