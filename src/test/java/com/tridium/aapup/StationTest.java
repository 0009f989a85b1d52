package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.baja.sys.BComponent;

import org.junit.Test;

import stubs.Station;

/**
 * The station start with a PUP network on a serial line, behind the licence check.
 */
public class StationTest
  extends SimulatorFixture
{
  @Test
  public void unlicensedNetworkFaultsAndOpensNoComm()
  {
    BComponent station = Station.build("localhost:" + sim.getPort());
    Station.start(station);
    BPupNetwork net = (BPupNetwork)Station.network(station);
    // The network runs without a licence, but only in a fatal fault with the cause "unlicensed".
    assertTrue(net.isRunning());
    assertTrue(net.isFatalFault());
    assertEquals("unlicensed", net.getFaultCause());
    // No licence means the comm is never opened.
    assertFalse(net.isCommActive());
    station.stop();
  }
}
