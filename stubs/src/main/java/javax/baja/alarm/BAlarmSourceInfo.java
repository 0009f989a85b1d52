// Stand-in for the Niagara host: how a source's alarms are routed (one alarm class here).
package javax.baja.alarm;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BAlarmSourceInfo
  extends BStruct
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
}
