// Stand-in for the Niagara host: a driver's proxy extension. Reads and writes land in the parent
// point's out value and in this extension's status and fault cause.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public abstract class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);
  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setDeviceFacets(BFacets v) { set(deviceFacets, v, null); }
  public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }
  public BStatusValue getWriteValue() { return (BStatusValue)get(writeValue); }

  /**
   * Unless a subclass overrides it, this stub gives null; in the Niagara driver framework this
   * method is abstract, so each proxy type must name its own device extension type.
   */
  public Type getDeviceExtType() { return null; }

  /**
   * Unless a subclass overrides it, this stub gives a fixed readonly; in the Niagara driver
   * framework getMode is abstract, so each proxy type reports its own mode.
   */
  public BReadWriteMode getMode() { return BReadWriteMode.readonly; }

  public BTuningPolicy getTuning() { return new BTuningPolicy(this); }

  /** Writes the write value to the device. */
  public abstract boolean write(Context cx) throws Exception;

  public void readOk(BStatusValue v)
  {
    set(readValue, v.newCopy(), null);
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
    BControlPoint p = getParentPoint();
    if (p != null) p.set(p.getOutProperty(), v.newCopy(), null);
  }

  public void readFail(String cause)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, cause, null);
    markOut(BStatus.FAULT);
  }

  public void writeOk(BStatusValue v)
  {
    set(writeValue, v.newCopy(), null);
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
    BControlPoint p = getParentPoint();
    if (p != null && p.getOutStatusValue().getClass() == v.getClass()) p.set(p.getOutProperty(), v.newCopy(), null);
  }

  public void writeFail(String cause)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, "write fault: " + cause, null);
  }

  public void setStale(boolean stale, Context cx)
  {
    set(status, BStatus.make(stale ? getStatus().getBits() | BStatus.STALE : getStatus().getBits() & ~BStatus.STALE), cx);
    markOut(BStatus.STALE);
  }

  private void markOut(int bits)
  {
    BControlPoint p = getParentPoint();
    if (p == null) return;
    BStatusValue out = (BStatusValue)p.getOutStatusValue().newCopy();
    out.setStatus(BStatus.make(out.getStatus().getBits() | bits));
    p.set(p.getOutProperty(), out, null);
  }

  /** The network above the point, its points extension and its device. */
  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  public BDevice getDevice()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BDevice) return (BDevice)c;
    return null;
  }
}
