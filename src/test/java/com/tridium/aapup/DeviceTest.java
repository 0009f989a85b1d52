/*
 * Checks two things. A ping with each of three message types keeps a present unit up and marks an
 * absent unit down with the fault cause No Response. The unit's controller type, serial number,
 * description and peer type are then read into the device once it is added.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tridium.aapup.enums.BPingMessageSelectionEnum;
import com.tridium.aapup.enums.BPupPeerTypeEnum;

import org.junit.Test;

/**
 * Device ping with each message type, and the device values read from the unit.
 */
public class DeviceTest
  extends SimulatorFixture
{
  @Test
  public void pingWithEachMessageType() throws Exception
  {
    network.start();
    BPupDevice present = device(2);
    BPupDevice absent = device(9);
    // Forcing the device down first makes its first successful ping a return to up, and the checks
    // of the unit's time and serial number after the loop depend on that.
    present.pingFail("down before the test");
    BPingMessageSelectionEnum[] types = { BPingMessageSelectionEnum.reportExceptionMessage,
      BPingMessageSelectionEnum.sayHelloMessage, BPingMessageSelectionEnum.readChannelAttributeID };
    for (BPingMessageSelectionEnum type : types)
    {
      present.setPingMessageType(type);
      present.doPing();
      assertFalse(type.getTag(), present.isDown());
      absent.setPingMessageType(type);
      absent.doPing();
      assertTrue(type.getTag(), absent.isDown());
      // When the absent device is down, its fault cause has to read No Response; otherwise the
      // comparison with the empty string fails the test.
      assertEquals("No Response", absent.getStatus().isDown() ? absent.getFaultCause() : "");
    }
    // coming back up synced the unit's time and read its values
    assertNotNull(sim.unit(2).time);
    await("device values read", () -> present.getSerialNumber() == 202);
  }

  @Test
  public void readDeviceValues() throws Exception
  {
    network.start();
    BPupDevice admin = device(1);
    BPupDevice slave = new BPupDevice();
    slave.setUnitNumber(2);
    // Starting from unknown lets the await tell when the peer type has been read from the unit and
    // replaced.
    slave.setPeerType(BPupPeerTypeEnum.unknown);
    network.add("unit2", slave);
    await("values read", () -> admin.getPeerType() == BPupPeerTypeEnum.fullAdminRoundRobin && slave.getPeerType() == BPupPeerTypeEnum.slave);
    assertEquals(100, admin.getControllerType());
    assertEquals(1, admin.getManufacturer());
    assertEquals(101, admin.getSerialNumber());
    assertEquals("Full Admin Controller", admin.getControllerDescription());
    assertEquals(50, slave.getControllerType());
    assertEquals(202, slave.getSerialNumber());
    assertEquals("VAV Zone Controller", slave.getControllerDescription());
  }
}
