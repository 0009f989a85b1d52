// Stand-in for the Niagara host: the station's alarm service, holding the alarms raised in this process.
package javax.baja.alarm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BAlarmService
{
  static BAlarmRecord record(BAlarmRecord r)
  {
    records.add(r);
    return r;
  }

  public static BAlarmRecord[] getAlarms() { return records.toArray(new BAlarmRecord[0]); }

  /** Acknowledges as the alarm console does: the source decides how. */
  public static void ackAlarm(BAlarmRecord r) { r.getSource().ackAlarm(r); }

  private static final List<BAlarmRecord> records = new CopyOnWriteArrayList<>();
}
