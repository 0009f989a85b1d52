/*
 * Runs the device discovery job twice, once scanning unit numbers and once scanning serial
 * numbers. Runs the point discovery job twice, once on the admin unit with a given manufacturer
 * and controller type and once on the slave with a maximum channel. Each job goes through run(),
 * which requires success. Its learned rows are read back as children of the job's learned
 * container and checked field by field, including the child attribute rows under each channel row.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;

import com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig;
import com.tridium.aapup.datatypes.BPupPointDiscoveryConfig;
import com.tridium.aapup.enums.BPupPeerTypeEnum;
import com.tridium.aapup.job.BPupDiscoverDevicesJob;
import com.tridium.aapup.job.BPupDiscoverPointsJob;
import com.tridium.aapup.job.BPupDiscoveryDevice;
import com.tridium.aapup.job.BPupDiscoveryPoint;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;

import org.junit.Test;

/**
 * The device discovery job by unit number and by serial number, and the point
 * discovery job with channels from the read-channels command and from deviceTypes.xml.
 */
public class DiscoveryTest
  extends SimulatorFixture
{
  @Test
  public void discoverDevicesByUnitAndBySerialNumber() throws Exception
  {
    network.start();
    BPupDeviceDiscoveryConfig byUnit = new BPupDeviceDiscoveryConfig();
    // Addresses 0 through 3 cover units 1 and 2, and only those two answer, so two rows come back,
    // unit 1 first.
    byUnit.setStartAddress(0);
    byUnit.setStopAddress(3);
    BPupDiscoveryDevice[] found = devices(run(network.submitDeviceDiscoveryJob(byUnit)));
    assertEquals(2, found.length);
    assertDevice(found[0], 1, 100, "Full Admin Controller", BPupPeerTypeEnum.fullAdminRoundRobin, true);
    assertDevice(found[1], 2, 50, "VAV Zone Controller", BPupPeerTypeEnum.slave, false);

    BPupDeviceDiscoveryConfig bySerial = new BPupDeviceDiscoveryConfig();
    // With searchBy true the start and stop addresses are serial numbers; the range 200 to 203
    // holds only the slave's serial, so unit 2 is the one row found.
    bySerial.setSearchBy(true);
    bySerial.setStartAddress(200);
    bySerial.setStopAddress(203);
    found = devices(run(network.submitDeviceDiscoveryJob(bySerial)));
    assertEquals(1, found.length);
    assertDevice(found[0], 2, 50, "VAV Zone Controller", BPupPeerTypeEnum.slave, false);
  }

  @Test
  public void discoverPointsByReadChannelsAndFromDeviceTypes() throws Exception
  {
    network.start();
    BPupDevice admin = device(1);
    BPupPointDiscoveryConfig config = new BPupPointDiscoveryConfig();
    // Manufacturer 1 and controller type 100 are the values the admin unit reports in device
    // discovery.
    config.setCm(1);
    config.setCt(100);
    BPupDiscoveryPoint[] channels = points(run(admin.submitPointDiscoveryJob(config)));
    // A channel row carries attribute ON, type 256 and the channel description as its value, with
    // the channel's attributes as child rows; channel 0x400 is the fourth row.
    assertEquals(4, channels.length);
    assertPoint(channels[0], 0x100, "Zone Temp", "ON", 256, "Zone Temp");
    BPupDiscoveryPoint[] attrs = (BPupDiscoveryPoint[])channels[0].getChildren(BPupDiscoveryPoint.class);
    assertEquals(3, attrs.length);
    assertPoint(attrs[0], 0x100, "Zone Temp", "CV", 0xFB, "72.5");
    assertPoint(attrs[2], 0x100, "Zone Temp", "OI", 0x07, "0");
    BPupDiscoveryPoint[] clock = (BPupDiscoveryPoint[])channels[3].getChildren(BPupDiscoveryPoint.class);
    // The time attribute's value is checked as its formatted text, not as a number.
    assertPoint(clock[1], 0x400, "Clock", "TM", 0xE7, "08:30:15");
    assertEquals("ZonTem", channels[0].getPrefix());

    BPupDevice slave = device(2);
    config = new BPupPointDiscoveryConfig();
    // This run sets cm to -1 instead of a manufacturer and adds a maxChannel of 0x0EFF, which, as
    // the assertion below shows, leaves out channel 0x0F00 and keeps two channels.
    config.setCm(-1);
    config.setMaxChannel(0x0EFF);
    channels = points(run(slave.submitPointDiscoveryJob(config)));
    assertEquals("0F00 lies above maxChannel", 2, channels.length);
    assertPoint(channels[1], 0x200, "Damper", "ON", 256, "Damper");
    assertPoint((BPupDiscoveryPoint)channels[1].getChildren(BPupDiscoveryPoint.class)[0], 0x200, "Damper", "CV", 0xFE, "35");
    assertEquals("Dmp", channels[1].getPrefix());
  }


  /**
   * Both helpers cast the finished job to its concrete job type to reach its learned container; a
   * job of any other type fails here with a ClassCastException.
   */
  private static BPupDiscoveryDevice[] devices(BJob job)
  {
    return (BPupDiscoveryDevice[])((BPupDiscoverDevicesJob)job).getLearnedDevices().getChildren(BPupDiscoveryDevice.class);
  }

  private static BPupDiscoveryPoint[] points(BJob job)
  {
    return (BPupDiscoveryPoint[])((BPupDiscoverPointsJob)job).getLearnedPoints().getChildren(BPupDiscoveryPoint.class);
  }

  /**
   * Every discovered device in these tests has to report manufacturer 1, and the v8 flag is
   * compared with getVersion().
   */
  private static void assertDevice(BPupDiscoveryDevice d, int unit, int ct, String desc, BPupPeerTypeEnum peer, boolean v8)
  {
    assertEquals(unit, d.getUnitNumber());
    assertEquals(1, d.getManufacturer());
    assertEquals(ct, d.getControllerType());
    assertEquals(desc, d.getControllerDescription());
    assertEquals(peer, d.getPeerType());
    assertEquals(v8, d.getVersion());
  }

  private static void assertPoint(BPupDiscoveryPoint p, int channel, String desc, String attr, int type, String value)
  {
    assertEquals(channel, p.getChannel());
    assertEquals(desc, p.getChannelDescription());
    assertEquals(attr, p.getAttribute());
    assertEquals(type, p.getAttributeType());
    assertEquals(value, p.getAttributeValue());
  }
}
