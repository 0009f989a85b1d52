/*
 * Scans a range of PUP addresses, read either as unit numbers or as serial numbers. Each address
 * gets a hello message. When a reply passes its checksum, the job reads the manufacturer (CM),
 * controller type (CT) and peer type (TP) attributes from the unit number in that reply. Each
 * device found is added to the learnedDevices folder and fired on deviceLearned, and progress is
 * reported after every address. Only the two-argument constructor sets network and the range,
 * which run needs.
 */
package com.tridium.aapup.job;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig;
import com.tridium.aapup.enums.BPupPeerTypeEnum;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupHelloMessage;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupReadAttributeMessage;
import com.tridium.aapup.messages.PupResponse;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Job used to discover PUP devices on the network, with searches either by unit number or serial number.
 */
public class BPupDiscoverDevicesJob
  extends BSimpleJob
  implements AaPupConst
{
//////////////////////////////////////////////////////////////////
// Property & Topic definitions
//////////////////////////////////////////////////////////////////

  /**
   * LearnedDevices property.
   */
  public static final Property learnedDevices = newProperty(0, new BFolder(), null);
  public BFolder getLearnedDevices() { return (BFolder)get(learnedDevices); }
  public void setLearnedDevices(BFolder v) { set(learnedDevices, v, null); }

  /**
   * DeviceLearned topic.
   */
  public static final Topic deviceLearned = newTopic(0, null);
  public void fireDeviceLearned(BValue value) { fire(deviceLearned, value, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupDiscoverDevicesJob.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private BPupNetwork network;
  /**
   * Start and stop are inclusive bounds, and the same numbers are used whether the scan is by unit
   * or by serial number.
   */
  private int startAddress;
  private int stopAddress;
  /**
   * The fields from peerType down hold scratch results. They are reset and refilled for each
   * responding address before they are copied into a discovery device.
   */
  private BPupPeerTypeEnum peerType;
  private int controllerType;
  private int manufacturer;
  private boolean isVersion8;
  boolean useSerialNumber;

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  /**
   * Initialize local fields shared by other constructors.
   */
  private void initDefaults()
  {
    isVersion8 = false;
    useSerialNumber = false;
  }

  /**
   * Default constructor.
   */
  public BPupDiscoverDevicesJob() { initDefaults(); }

  /**
   * Regular constructor.
   */
  public BPupDiscoverDevicesJob(BPupNetwork netIn, BPupDeviceDiscoveryConfig configIn)
  {
    initDefaults();
    network = netIn;

    startAddress = configIn.getStartAddress();
    stopAddress = configIn.getStopAddress();
    // getSearchBy is true for a serial-number scan and false for a unit-number scan.
    useSerialNumber = configIn.getSearchBy();
  }

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  public void run(Context cx)
    throws Exception
  {
    // A job built with the no-argument constructor has no network, so it fails here instead of
    // failing on the first send.
    if (network == null)
      throw new IllegalStateException("Must submit thru PupNetwork.submitDeviceDiscoveryJob()");

    if (network.isFatalFault())
      throw new IllegalStateException(network.getFaultCause());
    // Every request below uses a 100 ms timeout, so a silent address costs about that long. A
    // range of 1000 unit numbers with no devices therefore takes roughly 100 seconds.
    int maxTries = 0;
    BRelTime timeout = BRelTime.make(100);

    // Check for no devices
    if (startAddress > stopAddress)
      return;

    // Log the appropriate scan start message
    if (useSerialNumber)
      logMessage("Beginning s/n scan of serial numbers " + startAddress + " thru " + stopAddress);
    else
      logMessage("Beginning unit number scan of unit numbers " + startAddress + " thru " + stopAddress);

    // Here is where we do our scans
    for (int i = 0; i < stopAddress - startAddress + 1; i++)
    {
      // Handle cancel request from the user
      if (!isAlive())
      {
        // Reports the first address that was not scanned, because the loop stops before sending to
        // startAddress + i.
        logMessage("discovery ended at " + (useSerialNumber ? "s/n " : "unit number ") + (startAddress + i));
        break;
      }

      // Logs once per thousand addresses. For example, a scan from 2500 to 4200 logs at 3000 and
      // 4000.
      if (((startAddress + i) % 1000) == 0)
        logMessage("Scanning " + (startAddress + i) + " and up...");

      // Send the hello message
      int addressToUse = useSerialNumber ? (startAddress + i) | 0x8000 : (startAddress + i);
      // Serial-number scans set bit 0x8000 on the address, so serial number 5 is sent as 0x8005
      // (32773). The reply is cast straight to PupAckResponse.
      PupAckResponse ack = (PupAckResponse)network.sendSync(new PupHelloMessage(addressToUse), timeout, maxTries);
      // These are reset before the null check, so a silent address leaves no values from the
      // previous device.
      peerType = BPupPeerTypeEnum.unknown;
      controllerType = 0;

      if (ack != null)
      {
        if (ack.getIn().verifyChecksum())
        {
          logMessage("Found PUP device at " + (useSerialNumber ? "s/n " : "unit ") + (startAddress + i));
          isVersion8 = ack.isVersion8Supported();
          // Later attribute reads go to the unit number the device reports, not the scanned
          // address, because in a serial-number scan the scanned value is not a unit number.
          int unitNumberInt = ack.getIn().getUnitNumber();

          // Now we have to perform several readAttributeMessage to get the additional information we need
          PupResponse response;

          // Get controller manufacturer
          manufacturer = -1;
          // manufacturer stays -1 if there is no reply, the checksum fails, or the reply is not
          // numeric. That value then goes to getControllerDescription.
          response = (PupResponse)network.sendSync(new PupReadAttributeMessage(unitNumberInt, PUP_SYSTEM_CHANNEL, "CM"), timeout, maxTries);
          if (response != null && response.getIn().verifyChecksum() && response instanceof PupNumericDataResponse)
          {
            PupNumericDataResponse data = (PupNumericDataResponse)response;
            manufacturer = data.getDouble().getInt();
          }

          // Get controller type
          controllerType = 0;
          response = (PupResponse)network.sendSync(new PupReadAttributeMessage(unitNumberInt, PUP_SYSTEM_CHANNEL, "CT"), timeout, maxTries);
          if (response != null && response.getIn().verifyChecksum() && response instanceof PupNumericDataResponse)
          {
            PupNumericDataResponse data = (PupNumericDataResponse)response;
            controllerType = data.getDouble().getInt();
          }

          // Get peer type
          peerType = BPupPeerTypeEnum.unknown;
          // A TP read has three outcomes. A numeric reply gives the peer type. A no-such-attribute
          // error gives slave. Anything else leaves the type unknown.
          response = (PupResponse)network.sendSync(new PupReadAttributeMessage(unitNumberInt, PUP_SYSTEM_CHANNEL, "TP"), timeout, maxTries);

          if (response != null && response.getIn().verifyChecksum())
          {
            if (response instanceof PupNumericDataResponse)
            {
              PupNumericDataResponse data = (PupNumericDataResponse)response;
              peerType = BPupPeerTypeEnum.make(data.getDouble().getInt());
            }
            else if (response instanceof PupErrorResponse)
            {
              // Error 0xFFFC marks the device as a slave
              PupErrorResponse error = (PupErrorResponse)response;
              if (error.getErrorNumber() == AAPUP_ERR_NO_SUCH_ATTRIBUTE)
                peerType = BPupPeerTypeEnum.slave;
            }
          }

          // Now find out the controller description to display to the user
          String controllerDescription = network.getControllerDescription(manufacturer, controllerType);
          BPupDiscoveryDevice device = new BPupDiscoveryDevice(unitNumberInt, manufacturer, controllerType, controllerDescription, peerType, isVersion8);
          // The device is added to the folder before the event fires, so a listener that reacts to
          // deviceLearned can already find it among learnedDevices.
          getLearnedDevices().add(null, device);
          fireDeviceLearned(device);
        }
        else
          logMessage("bad checksum at " + (useSerialNumber ? "s/n " : "unit ") + (startAddress + i) + "...");
      }
      // Now gather info for status message
      int num = i + 1;
      // Progress is based on the number of addresses done out of the inclusive range. For example,
      // with start 10 and stop 19 there are 10 addresses, and i = 4 gives 5 * 100 / 10 = 50
      // percent.
      double currentPercentComplete = ((double)num * 100) / (stopAddress - startAddress + 1);
      progress((int)currentPercentComplete);
    }
  }

  /**
   * Private method to log message to job log and protocol network log.
   */
  private void logMessage(String message)
  {
    // Every message goes to the job log, and it also goes to the network log when a network is
    // set.
    log().message(message);
    if (network != null)
    {
      // Temporarily change the network log severity so the discovery message gets logged there too
      int oldSeverity = network.getLog().getSeverity();
      // The severity is raised to MESSAGE just for this one call and then restored, so the
      // discovery text reaches the network log without changing its level for other output.
      network.getLog().setSeverity(Log.MESSAGE);
      network.getLog().message("Discover Devices Job:" + message);
      network.getLog().setSeverity(oldSeverity);
    }
  }
}
