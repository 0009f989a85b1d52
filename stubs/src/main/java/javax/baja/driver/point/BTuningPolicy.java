// Stand-in for the Niagara host: when a proxy extension reads and writes.
package javax.baja.driver.point;

public final class BTuningPolicy
{
  BTuningPolicy(BProxyExt ext) { this.ext = ext; }

  /** The proxy's value should be written again: post the write now. */
  public void writeDesired()
  {
    try { ext.write(null); }
    catch (Exception e) { ext.writeFail(String.valueOf(e)); }
  }

  private final BProxyExt ext;
}
