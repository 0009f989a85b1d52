// Stand-in for the Niagara host: a device of a driver network; ping sets its status, fault cause and health.
package javax.baja.driver;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public abstract class BDevice
  extends BComponent
  implements BIAlarmSource
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property health = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);
  public static final Action ackAlarm = newAction(Flags.HIDDEN, new BAlarmRecord(), null);

  public BDeviceNetwork getNetwork()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BDeviceNetwork) return (BDeviceNetwork)c;
    return null;
  }

  /**
   * This returns null unless a subclass overrides it, whereas in Niagara the method is abstract
   * and each device must name its own network type.
   */
  public Type getNetworkType() { return null; }

  public BStatus getStatus() { return (BStatus)get(status); }

  public String getFaultCause() { return getString(faultCause); }

  public boolean isDown() { return getStatus().isDown(); }

  public void ping() { invoke(ping, null, null); }

  public void doPing() { }

  public void pingOk()
  {
    set(status, BStatus.ok, null);
    setString(faultCause, "", null);
    setString(health, "ok " + BAbsTime.now(), null);
  }

  public void pingFail(String cause)
  {
    set(status, BStatus.down, null);
    setString(faultCause, cause, null);
    setString(health, "fail " + BAbsTime.now() + " " + cause, null);
  }

  public BBoolean ackAlarm(BAlarmRecord record) { return (BBoolean)invoke(ackAlarm, record, null); }

  public BBoolean doAckAlarm(BAlarmRecord record)
  {
    new AlarmSupport(this, new BAlarmSourceInfo()).ackAlarm(record);
    return BBoolean.TRUE;
  }
}
