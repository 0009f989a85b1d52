/*
 * Exercises alarms against the simulator. A ping on the slave unit turns its pending exception
 * into an alarm record. Acknowledging that record empties the simulator unit's exception list. A
 * token pass to unit 1 brings an exception broadcast that lands as an alarm on the admin device,
 * and genTestAlm raises one more. Alarms are found by source device and by their integer
 * transaction facet.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.aapup.messages.PupPassTokenMessage;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BInteger;

import org.junit.Test;

/**
 * Exceptions read by ping and exception broadcasts become alarms on their device; acking one
 * sends the acknowledge-transaction message; genTestAlm raises one.
 */
public class AlarmTest
  extends SimulatorFixture
{
  @Test
  public void exceptionsBecomeAlarmsAndAcksReachTheUnit() throws Exception
  {
    network.start();
    BPupDevice slave = device(2);
    BPupDevice admin = device(1);
    // alarm() does not wait, so the record for transaction 7 has to exist as soon as doPing
    // returns.
    slave.doPing();
    BAlarmRecord read = alarm(slave, 7);
    assertFalse(read.isNormal());
    assertTrue(read.getAlarmFacet("msgText").toString().contains("Damper Stuck"));

    BAlarmService.ackAlarm(read);
    await("acked", read::isAcked);
    assertTrue(sim.unit(2).exceptions.isEmpty());

    // Passing the token to unit 1 is what prompts its broadcast, so find() is polled until that
    // alarm shows up.
    network.getComm().transmit(new PupPassTokenMessage(1, network.getUnitNumber()));
    await("broadcast alarm", () -> find(admin, 9) != null);

    admin.genTestAlm();
    assertTrue(alarm(admin, 39).getAlarmFacet("msgText").toString().contains("Zone Temp Too High"));
  }

  private static BAlarmRecord alarm(BPupDevice source, int transaction)
  {
    BAlarmRecord r = find(source, transaction);
    assertEquals(transaction, ((BInteger)r.getAlarmFacet("transaction")).getInt());
    return r;
  }

  private static BAlarmRecord find(BPupDevice source, int transaction)
  {
    for (BAlarmRecord r : BAlarmService.getAlarms())
      if (r.getSource() == source && ((BInteger)r.getAlarmFacet("transaction")).getInt() == transaction) return r;
    return null;
  }
}
