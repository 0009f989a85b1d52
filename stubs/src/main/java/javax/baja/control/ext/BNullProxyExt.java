// Stand-in for the Niagara host: the proxy extension of a point that proxies nothing.
package javax.baja.control.ext;

public class BNullProxyExt
  extends BAbstractProxyExt
{
}
