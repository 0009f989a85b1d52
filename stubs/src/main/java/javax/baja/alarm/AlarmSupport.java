// Stand-in for the Niagara host: raises a source's alarms into the station's alarm service and acks them.
package javax.baja.alarm;

import javax.baja.sys.BFacets;

public class AlarmSupport
{
  /**
   * The info is ignored here; the real AlarmSupport takes each record's alarm class from it.
   */
  public AlarmSupport(BIAlarmSource source, BAlarmSourceInfo info)
  {
    this.source = source;
  }

  public BAlarmRecord newOffnormalAlarm(BFacets data) { return BAlarmService.record(new BAlarmRecord(source, data, false)); }

  public BAlarmRecord toNormal(BFacets data) { return BAlarmService.record(new BAlarmRecord(source, data, true)); }

  public void ackAlarm(BAlarmRecord record) { record.setBoolean(BAlarmRecord.acked, true, null); }

  private final BIAlarmSource source;
}
