// Stand-in for the Niagara host: a component that raises alarms and acknowledges them.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;

public interface BIAlarmSource
{
  BBoolean ackAlarm(BAlarmRecord record);
}
