// Stand-in for the Niagara host: a control point; its out value comes from its proxy extension's
// reads and writes, and a writable point's set action writes through that extension.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;

public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }

  /** A driver extension starts with read and write values of this point's kind. */
  public void setProxyExt(BAbstractProxyExt ext)
  {
    if (ext instanceof BProxyExt)
    {
      ((BProxyExt)ext).set(BProxyExt.readValue, getOutStatusValue().newCopy(), null);
      ((BProxyExt)ext).set(BProxyExt.writeValue, getOutStatusValue().newCopy(), null);
    }
    set(proxyExt, ext, null);
  }

  public abstract Property getOutProperty();

  public BStatusValue getStatusValue() { return getOutStatusValue(); }

  public BStatusValue getOutStatusValue() { return (BStatusValue)get(getOutProperty()); }

  public boolean isWritablePoint() { return false; }

  public BFacets getSlotFacets(Slot s) { return s == getOutProperty() ? getFacets() : super.getSlotFacets(s); }

  /** A writable point's set: the value goes to the device through the proxy extension. */
  void write(BStatusValue v)
  {
    if (!(getProxyExt() instanceof BProxyExt))
    {
      set(getOutProperty(), v, null);
      return;
    }
    BProxyExt ext = (BProxyExt)getProxyExt();
    ext.set(BProxyExt.writeValue, v, null);
    try { ext.write(null); }
    catch (Exception e) { ext.writeFail(String.valueOf(e)); }
  }
}
