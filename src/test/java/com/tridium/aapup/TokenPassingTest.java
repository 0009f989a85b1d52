/*
 * Tests token passing among the peers. It covers handing the token on after a set number of
 * transactions or on timeout, getting it back, recovering it when no peer answers, and recording
 * each pass in the token snoop. Each test turns token passing on before network.start and then
 * drives or waits on the simulator.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.tridium.aapup.datatypes.BPupTokenPassConfig;
import com.tridium.aapup.enums.BPupPeerTypeEnum;
import com.tridium.aapup.messages.PupReadAttributeMessage;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BRelTime;

import org.junit.Test;

/**
 * Token passing with the peer list, passes on the transaction count and on timeout, the
 * token coming back, recovery, and the token snoop.
 */
public class TokenPassingTest
  extends SimulatorFixture
{
  @Test
  public void tokenGoesOutAndComesBack() throws Exception
  {
    BPupTokenPassConfig tp = network.getTokenPassConfig();
    tp.setTokenPassingEnabled(true);
    tp.setTransactionsPerToken(3);
    network.start();
    device(1);
    // Device 1 is awaited as the one peer; device 2, a slave, must add no record once drainWorker
    // has run the posted work.
    await("full admin unit in the peer list", () -> network.getPeerList().getChildren(com.tridium.aapup.datatypes.BPupPeerListRecord.class).length == 1);
    device(2);
    drainWorker();
    assertEquals("slaves stay out of the peer list", 1, network.getPeerList().getChildren(com.tridium.aapup.datatypes.BPupPeerListRecord.class).length);

    // With 3 transactions per token, 7 reads force the token out to peer 1 ("[0>1]") and back
    // again ("[1>0]").
    for (int i = 0; i < 7; i++)
      assertNotNull(network.sendSync(new PupReadAttributeMessage(1, 0x100, "CV")));
    String snoop = tp.getTokenSnoop();
    assertTrue(snoop, snoop.contains("[0>1]"));
    assertTrue(snoop, snoop.contains("[1>0]"));
  }

  @Test
  public void tokenIsRecoveredWhenNoPeerAnswers() throws Exception
  {
    BPupTokenPassConfig tp = network.getTokenPassConfig();
    tp.setTokenPassingEnabled(true);
    tp.setTokenRecovery(true);
    tp.setTokenRecoveryTimeout(BRelTime.make(500));
    network.start();
    // No simulated unit answers as 9. Making it a round-robin peer sends the token there, where it
    // is lost until recovery after the 500 ms timeout.
    BPupDevice dead = device(9);
    drainWorker();
    dead.setPeerType(BPupPeerTypeEnum.fullAdminRoundRobin);
    tp.setTimePerToken(BRelTime.make(200));
    tp.setPassTokenOnTimeout(true);
    await("recovered", () -> tp.getTokenRecoveryCount() > 0 && tp.getTokenSnoop().contains("*recover*"));
    assertTrue(tp.getTokenSnoop().contains("[0>9]"));
    assertNotNull("transactions go on", network.sendSync(new PupReadAttributeMessage(2, 0x100, "CV")));

    tp.resetTokenRecoveryCount();
    assertEquals(0, tp.getTokenRecoveryCount());
    // The snoop is logged through System.out, so it is captured here with severity 1. The finally
    // block puts back the console and severity 3 even if logging throws.
    PrintStream console = System.out;
    ByteArrayOutputStream logged = new ByteArrayOutputStream();
    network.getLog().setSeverity(1);
    System.setOut(new PrintStream(logged, true));
    try { tp.logTokenSnoop(); }
    finally
    {
      System.setOut(console);
      network.getLog().setSeverity(3);
    }
    assertTrue(logged.toString().contains("TokenSnoop:"));
    tp.clearTokenSnoop();
    assertEquals("", tp.getTokenSnoop());
  }

  @Test
  public void recoveryStopsWithTheNetworkAndComesBackWithTokenPassing() throws Exception
  {
    BPupTokenPassConfig tp = network.getTokenPassConfig();
    tp.setTokenPassingEnabled(true);
    tp.setTokenRecovery(true);
    network.start();
    tp.setTokenRecoveryTimeout(BRelTime.make(500));
    // The 1000 ms sleep is twice the 500 ms recovery timeout, so a recovery would have shown up if
    // a disabled network still armed it.
    network.setBoolean(BDeviceNetwork.enabled, false, null);
    Thread.sleep(1000);
    assertEquals("a disabled network recovers no token", 0, tp.getTokenRecoveryCount());

    network.setBoolean(BDeviceNetwork.enabled, true, null);
    // Turning token passing off and on again is what must re-arm recovery after the network is
    // enabled.
    tp.setTokenPassingEnabled(false);
    tp.setTokenPassingEnabled(true);
    await("recovery armed again", () -> tp.getTokenRecoveryCount() > 0);
  }
}
