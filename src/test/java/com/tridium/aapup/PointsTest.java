/*
 * Each test starts the network on the simulator and adds a device for unit 1. It attaches proxy
 * points through point(), then waits for polls to fill in values or attribute types. It drives
 * writes through set() or through actions and checks the results in the simulator's stored values,
 * which are compared as text. forceRead and forceWrite make a point act again at once after the
 * unit's value was changed by a direct write message.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tridium.aapup.enums.BPupPrewriteAttributeEnum;
import com.tridium.aapup.messages.PupWriteAttributeMessage;
import com.tridium.aapup.point.BPupBooleanProxyExt;
import com.tridium.aapup.point.BPupEnumProxyExt;
import com.tridium.aapup.point.BPupNumericProxyExt;
import com.tridium.aapup.point.BPupProxyExt;
import com.tridium.aapup.point.BPupStringProxyExt;
import com.tridium.aapup.point.BSetDateAction;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;

import org.junit.Test;

/**
 * Proxy points poll and write the simulator's attributes; the CV override, set time
 * and set date actions.
 */
public class PointsTest
  extends SimulatorFixture
{
  @Test
  public void pointsPollTheirValues() throws Exception
  {
    network.start();
    BPupDevice unit = device(1);
    BNumericPoint temp = point(unit, "temp", new BNumericPoint(), new BPupNumericProxyExt(), 0x100, "CV");
    BBooleanPoint fan = point(unit, "fan", new BBooleanPoint(), new BPupBooleanProxyExt(), 0x200, "CV");
    BEnumPoint mode = point(unit, "mode", new BEnumPoint(), new BPupEnumProxyExt(), 0x300, "CV");
    BStringPoint name = point(unit, "name", new BStringPoint(), new BPupStringProxyExt(), 0x400, "NM");
    // The four points poll independently, so all four values are waited for in one condition.
    await("polled", () -> ((BStatusString)name.getOutStatusValue()).getValue().equals("Lobby")
      && ((BStatusNumeric)temp.getOutStatusValue()).getValue() == 72.5
      && ((BStatusBoolean)fan.getOutStatusValue()).getValue()
      && ((BStatusEnum)mode.getOutStatusValue()).getValue().getOrdinal() == 2);
    assertTrue(name.getOutStatusValue().getStatus().isOk());
    // The poll stores in the proxy extension the attribute type the unit reported for CV.
    assertEquals(0xFB, ((BPupProxyExt)temp.getProxyExt()).getAttributeType());

    // The value is changed on the unit by a direct write message, then forceRead makes the point
    // read again so that 68.25 arrives within the wait.
    network.sendSync(new PupWriteAttributeMessage(1, 0x100, "CV", 0xFB, 68.25));
    ((BPupProxyExt)temp.getProxyExt()).forceRead();
    await("read at once", () -> ((BStatusNumeric)temp.getOutStatusValue()).getValue() == 68.25);
  }

  @Test
  public void writablePointsWriteTheUnit() throws Exception
  {
    network.start();
    BPupDevice unit = device(1);
    BNumericWritable sp = point(unit, "sp", new BNumericWritable(), new BPupNumericProxyExt(), 0x100, "SP");
    BBooleanWritable fan = point(unit, "fan", new BBooleanWritable(), new BPupBooleanProxyExt(), 0x200, "CV");
    BEnumWritable mode = point(unit, "mode", new BEnumWritable(), new BPupEnumProxyExt(), 0x300, "CV");
    BStringWritable name = point(unit, "name", new BStringWritable(), new BPupStringProxyExt(), 0x400, "NM");
    // Writes wait until each proxy knows its attribute type from a poll, since a write message
    // carries an attribute type along with the value; the string attribute reports 256.
    await("polled", () -> ((BPupProxyExt)name.getProxyExt()).getAttributeType() == 256 && ((BPupProxyExt)sp.getProxyExt()).getAttributeType() == 0xFA
      && ((BPupProxyExt)fan.getProxyExt()).getAttributeType() == 0xFE && ((BPupProxyExt)mode.getProxyExt()).getAttributeType() == 0xFE);

    sp.set(BDouble.make(70.1));
    fan.set(BBoolean.FALSE);
    // Ordinal 3 from the default enum range is stored on the unit as the number 3.
    mode.set(BEnumRange.DEFAULT.get(3));
    name.set(BString.make("Atrium"));
    // Only the name write is awaited; the three checks after it assume the other writes have been
    // stored by the time it has.
    await("written", () -> "Atrium".equals(sim.unit(1).value(0x400, "NM")));
    assertEquals("70.1", sim.unit(1).value(0x100, "SP"));
    assertEquals("0", sim.unit(1).value(0x200, "CV"));
    assertEquals("3", sim.unit(1).value(0x300, "CV"));

    // SP is changed to 60 behind the point's back; forceWrite has to put the point's own value
    // 70.1 back on the unit.
    network.sendSync(new PupWriteAttributeMessage(1, 0x100, "SP", 0xFA, 60));
    ((BPupProxyExt)sp.getProxyExt()).forceWrite();
    await("written again", () -> "70.1".equals(sim.unit(1).value(0x100, "SP")));

    // with prewrite OI the OI attribute is written first; a channel without OI takes no write
    ((BPupProxyExt)sp.getProxyExt()).setPrewriteAttribute(BPupPrewriteAttributeEnum.oi);
    // With prewrite OI, writing 71 also leaves OI at 1 on the unit.
    sp.set(BDouble.make(71));
    await("written with OI", () -> "71".equals(sim.unit(1).value(0x100, "SP")));
    assertEquals("1", sim.unit(1).value(0x100, "OI"));
    ((BPupProxyExt)mode.getProxyExt()).setPrewriteAttribute(BPupPrewriteAttributeEnum.oi);
    // The write to channel 0x300 is refused, so the proxy goes to fault and CV keeps the 3 written
    // earlier.
    mode.set(BEnumRange.DEFAULT.get(1));
    await("refused", () -> ((BPupProxyExt)mode.getProxyExt()).getStatus().isFault());
    assertEquals("3", sim.unit(1).value(0x300, "CV"));

    // The unit refuses this write, so the fault cause has to carry its refusal text and the stored
    // value has to stay unchanged.
    BNumericWritable fw = point(unit, "fw", new BNumericWritable(), new BPupNumericProxyExt(), 0x300, "FW");
    await("polled", () -> ((BPupProxyExt)fw.getProxyExt()).getAttributeType() == 1);
    fw.set(BDouble.make(5));
    await("write fault", () -> ((BPupProxyExt)fw.getProxyExt()).getStatus().isFault());
    assertTrue(((BPupProxyExt)fw.getProxyExt()).getFaultCause().contains("Value not accepted"));
    assertEquals("258", sim.unit(1).value(0x300, "FW"));
  }

  @Test
  public void overrideAndCancelOverrideOnReadOnlyCv() throws Exception
  {
    network.start();
    BPupDevice unit = device(1);
    BPupNumericProxyExt ext = new BPupNumericProxyExt();
    // Prewrite OI is set before the point is added, and that alone is what gives the point an
    // Override action, checked before the first poll.
    ext.setPrewriteAttribute(BPupPrewriteAttributeEnum.oi);
    BNumericPoint temp = point(unit, "temp", new BNumericPoint(), ext, 0x100, "CV");
    assertNotNull(temp.getAction("Override"));
    await("polled", () -> ext.getAttributeType() == 0xFB);

    // Override writes 75 into CV and sets OI to 1, even though the point itself is read-only.
    temp.invoke(temp.getAction("Override"), BDouble.make(75), null);
    await("overridden", () -> "75".equals(sim.unit(1).value(0x100, "CV")));
    assertEquals("1", sim.unit(1).value(0x100, "OI"));
    // A forced read of the overridden value has to show the overridden status, not only the
    // number.
    ext.forceRead();
    await("read as overridden", () -> temp.getOutStatusValue().getStatus().isOverridden());

    // CancelOverride has to bring OI back to 0 on the unit.
    temp.invoke(temp.getAction("CancelOverride"), null, null);
    await("override cancelled", () -> "0".equals(sim.unit(1).value(0x100, "OI")));

    // a changed prewrite attribute replaces the two actions
    ext.setPrewriteAttribute(BPupPrewriteAttributeEnum.am);
    assertNotNull(temp.getAction("Manual"));
    assertNotNull(temp.getAction("Auto"));
  }

  @Test
  public void adjustTimeAndDate() throws Exception
  {
    network.start();
    BPupDevice unit = device(1);
    // timePoint presets each attribute type, so the AdjustTime and AdjustDate actions exist before
    // any poll, as the next line checks.
    BStringPoint tm = timePoint(unit, "tm", "TM", 231);
    BStringPoint hm = timePoint(unit, "hm", "HM", 230);
    BStringPoint dt = timePoint(unit, "dt", "DT", 228);
    BStringPoint bd = timePoint(unit, "bd", "BD", 227);
    assertFalse(tm.getAction("AdjustTime") == null || dt.getAction("AdjustDate") == null);
    await("polled", () -> ((BStatusString)tm.getOutStatusValue()).getValue().equals("08:30:15"));

    // Each action writes in the form its attribute type needs; the checks below compare the
    // simulator's text for time with and without seconds and for the two date attributes.
    tm.invoke(tm.getAction("AdjustTime"), BTime.make(9, 15, 30), null);
    hm.invoke(hm.getAction("AdjustTime"), BTime.make(18, 5, 0), null);
    dt.invoke(dt.getAction("AdjustDate"), BAbsTime.make(2027, BMonth.march, 4), null);
    bd.invoke(bd.getAction("AdjustDate"), BAbsTime.make(2028, BMonth.november, 30), null);
    await("date written", () -> "11/30/2028".equals(sim.unit(1).value(0x400, "BD")));
    assertEquals("09:15:30", sim.unit(1).value(0x400, "TM"));
    assertEquals("18:05", sim.unit(1).value(0x400, "HM"));
    assertEquals("3/4/2027", sim.unit(1).value(0x400, "DT"));

    // a date the action cannot make defaults to now
    network.sendSync(new PupWriteAttributeMessage(1, 0x400, "BD", 0xE8, 40 + (13 << 8) + (2026 << 16)));
    ((BPupProxyExt)bd.getProxyExt()).forceRead();
    // A month and day out of range still read back as raw text rather than a fault.
    await("bad date read", () -> ((BStatusString)bd.getOutStatusValue()).getValue().equals("13/40/2026"));
    assertTrue(((BSetDateAction)bd.getChildren(BSetDateAction.class)[0]).getParameterDefault() instanceof BAbsTime);

    // a running point moved to a time attribute gets its action once the poll sets the type
    BStringPoint nm = timePoint(unit, "nm", "NM", 256);
    ((BPupProxyExt)nm.getProxyExt()).setAttribute("HM");
    await("time action", () -> nm.getAction("AdjustTime") != null);
  }

  /**
   * Presets the attribute type so the proxy is treated as a time or date from the start; callers
   * pass the type numbers as they stand.
   */
  private BStringPoint timePoint(BPupDevice unit, String name, String attr, int type)
  {
    BPupStringProxyExt ext = new BPupStringProxyExt();
    ext.setAttributeType(type);
    return point(unit, name, new BStringPoint(), ext, 0x400, attr);
  }

  /**
   * Channel and attribute are set on the extension before the point is added under the device's
   * points, so the first poll already targets them; P keeps the caller's concrete point type for
   * the return.
   */
  private static <P extends BControlPoint> P point(BPupDevice unit, String name, P point, BPupProxyExt ext, int channel, String attr)
  {
    ext.setChannel(channel);
    ext.setAttribute(attr);
    point.setProxyExt(ext);
    unit.getPoints().add(name, point);
    return point;
  }
}
