// Stand-in for the Niagara host: a driver network. It pings its devices every pingFrequency, and a
// network whose licence the station refused stays in fatal fault.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork
  extends BComponent
  implements BIDeviceFolder
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property health = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property alarmSourceInfo = newProperty(0, new BAlarmSourceInfo(), null);
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public boolean getEnabled() { return getBoolean(enabled); }

  public BStatus getStatus() { return (BStatus)get(status); }

  public boolean isFatalFault() { return fatal; }

  public String getFaultCause() { return getString(faultCause); }

  /** The station's verdict on this network's configuration (a refused licence): fault, no comm. */
  public void configFatal(String cause)
  {
    fatal = true;
    set(status, BStatus.fault, null);
    setString(faultCause, cause, null);
  }

  public BDeviceNetwork getNetwork() { return this; }

  public Log getLog() { return Log.getLog(getType().getTypeName()); }

  /** The devices under this network, in device folders too. */
  public BDevice[] getDevices()
  {
    List<BDevice> out = new ArrayList<>();
    collect(this, out);
    return out.toArray(new BDevice[0]);
  }

  private static void collect(BComplex c, List<BDevice> out)
  {
    for (Object o : c.getChildren(BComponent.class))
      if (o instanceof BDevice) out.add((BDevice)o);
      else if (o instanceof BDeviceFolder) collect((BDeviceFolder)o, out);
  }

  /** The feature the station must license before it starts this network; none by default. */
  public Feature getLicenseFeature() { return null; }

  public Type getDeviceType() { return null; }

  public Type getDeviceFolderType() { return null; }

  public void started() throws Exception
  {
    monitor = Clock.schedulePeriodically(this, (BRelTime)get(pingFrequency), ping, null);
  }

  public void stopped() throws Exception
  {
    if (monitor != null) monitor.cancel();
  }

  public void doPing()
  {
    for (BDevice d : getDevices())
      if (d.isRunning()) d.ping();
  }

  private volatile boolean fatal;
  private Clock.Ticket monitor;
}
