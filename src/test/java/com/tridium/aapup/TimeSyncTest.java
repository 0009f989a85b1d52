/*
 * Tests that the network's time sync, both the periodic broadcast and an explicit syncTime, and a
 * device's own syncTime write the current time and the holiday flag into the simulated units. Each
 * step clears a unit's time first, so a non-null time proves that this step wrote it.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BRelTime;

import org.junit.Test;

import stubs.PupSimulator;

/**
 * The network's time sync broadcast (periodic and on syncTime, with the holiday flag) and a
 * device's own time sync.
 */
public class TimeSyncTest
  extends SimulatorFixture
{
  @Test
  public void unitsHoldTheSyncedTimeAndHolidayFlag() throws Exception
  {
    // The holiday flag is set before start, so the first periodic broadcast already carries it.
    network.setHoliday(new BStatusBoolean(true));
    network.start();
    // A 200 ms frequency makes the periodic broadcast arrive well inside the await.
    network.setTimeSyncFrequency(BRelTime.make(200));
    await("periodic broadcast", () -> sim.unit(1).time != null && sim.unit(2).time != null);
    assertTrue(sim.unit(2).holiday);
    assertNow(sim.unit(1));

    // With the broadcast off, unit 2 can get its time only from the device's own syncTime.
    network.setAllowTimeSyncBroadcast(false);
    network.setHoliday(new BStatusBoolean(false));
    BPupDevice d = device(2);
    sim.unit(2).time = null;
    d.syncTime();
    assertFalse(sim.unit(2).holiday);
    assertNow(sim.unit(2));

    sim.unit(1).time = null;
    d.setAllowTimeSync(false);
    network.setHoliday(new BStatusBoolean(true));
    // The device's time sync is off here, yet the network's syncTime must still reach unit 1.
    network.syncTime();
    await("broadcast", () -> sim.unit(1).time != null);
    assertTrue(sim.unit(1).holiday);
  }

  /**
   * Compares only the date fields and the hour. Day of week is stored with Monday as 0 (getValue 1
   * minus 1), and the year as its last two digits.
   */
  private static void assertNow(PupSimulator.Unit u)
  {
    LocalDateTime now = LocalDateTime.now();
    assertEquals(now.getDayOfMonth(), u.time[4]);
    assertEquals(now.getMonthValue(), u.time[5]);
    assertEquals(now.getYear() % 100, u.time[6]);
    assertEquals(now.getDayOfWeek().getValue() - 1, u.time[3]);
    assertEquals(now.getHour(), u.time[2]);
  }
}
