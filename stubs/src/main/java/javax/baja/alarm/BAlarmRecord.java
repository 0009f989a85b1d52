// Stand-in for the Niagara host: one alarm in the station's alarm service.
package javax.baja.alarm;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;

public class BAlarmRecord
  extends BStruct
{
  public static final Property alarmData = newProperty(Flags.READONLY, BFacets.NULL, null);
  public static final Property normal = newProperty(Flags.READONLY, false, null);
  public static final Property acked = newProperty(Flags.READONLY, false, null);

  public BAlarmRecord() { }

  BAlarmRecord(BIAlarmSource source, BFacets data, boolean isNormal)
  {
    this.source = source;
    set(alarmData, data, null);
    setBoolean(normal, isNormal, null);
  }

  public BFacets getAlarmData() { return (BFacets)get(alarmData); }

  public BObject getAlarmFacet(String name) { return getAlarmData().get(name); }

  public BIAlarmSource getSource() { return source; }

  public boolean isNormal() { return getBoolean(normal); }

  public boolean isAcked() { return getBoolean(acked); }

  public String toString() { return "alarm " + getAlarmData() + (isNormal() ? " normal" : " offnormal") + (isAcked() ? " acked" : ""); }

  private BIAlarmSource source;
}
