package com.tridium.aapup;

import com.tridium.aapup.datatypes.BDownloadRegionParams;
import com.tridium.aapup.datatypes.BPupPointDiscoveryConfig;
import com.tridium.aapup.datatypes.BUploadRegionParams;
import com.tridium.aapup.enums.BPingMessageSelectionEnum;
import com.tridium.aapup.enums.BPupPeerTypeEnum;
import com.tridium.aapup.job.BPupDiscoverPointsJob;
import com.tridium.aapup.job.BPupDownloadRegionJob;
import com.tridium.aapup.job.BPupLearnRegionsJob;
import com.tridium.aapup.job.BPupUploadRegionJob;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupAcknowledgeTransactionMessage;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupFreeRegionMessage;
import com.tridium.aapup.messages.PupHelloMessage;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupReadAttributeMessage;
import com.tridium.aapup.messages.PupReportExceptionMessage;
import com.tridium.aapup.messages.PupReportExceptionResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTimeSyncMessage;
import com.tridium.aapup.point.BPupPointDeviceExt;
import com.tridium.basicdriver.BBasicDevice;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.data.BIDataValue;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BPupDevice is a device which communicates via PUP
 */
public class BPupDevice
        extends BBasicDevice 
        implements AaPupConst, BIAlarmSource
{

  /**
   * Runs on the network queue to send a native transaction acknowledgement for one alarm record.
   * The local ack through alarmSupport happens only after the device acknowledges, or reports that
   * it does not support the command. For every other outcome the alarm stays unacked.
   */
  private class AlarmTransactionAck implements Runnable
  {
    /**
     * AlarmTransactionAck constructor with args
     */
    public AlarmTransactionAck(BPupNetwork basicNet, BAlarmRecord alarmRecord, BPupDevice source)
    {
      this.basicNet = basicNet;
      this.alarmRecord = alarmRecord;
      this.source = source;
      // Timeout and retry count are read once, when the ack is queued. Network settings changed
      // afterwards do not affect this ack.
      responseTimeout = pupNetwork().getResponseTimeout();
      retryCount = pupNetwork().getRetryCount();
    }
                 
    public void run()
    {
      if (source == null) return;
      // The transaction facet is always present here, because doAckAlarm only queues this task
      // when it exists. generateAlarm stores it as a BInteger.
      BInteger transactionNumber = (BInteger) alarmRecord.getAlarmData().get("transaction");
      PupAcknowledgeTransactionMessage msg = new PupAcknowledgeTransactionMessage(source.getUnitNumber(), transactionNumber.getInt());
      PupResponse response = (PupResponse) basicNet.sendSync(msg, responseTimeout, retryCount);
      if (response == null)
      {
        getPupLog().error("Ack Alarm: no response, unit number " + getUnitNumber());
        return;
      }
      // A reply from another unit is dropped, and the alarm stays unacknowledged locally.
      if (response.getIn().getUnitNumber() != getUnitNumber())
      {
        getPupLog().trace("Ack Alarm: Request to unit " + getUnitNumber() + " but received from " + response.getIn().getUnitNumber());
        return;
      }
      if (response instanceof PupAckResponse)
      {
        try
        {
          alarmSupport.ackAlarm(alarmRecord);
        }
        catch (Exception e)
        {
          getPupLog().error("unable to acknowlege exception from device " + source.getUnitNumber() + " ,tranaction=" + transactionNumber.getInt());
        }
        return;
      }
      if (response instanceof PupErrorResponse)
      {
        PupErrorResponse pupErrorResponse = (PupErrorResponse) response;
        // A device that lacks the native ack command still gets the alarm acknowledged locally, so
        // it does not stay open forever.
        if (pupErrorResponse.getErrorNumber() == AAPUP_ERR_COMMAND_NOT_SUPPORTED)
        {
          getPupLog().trace("device " + source.getUnitNumber() + " does not support native alarm ack");
          try
          {
            alarmSupport.ackAlarm(alarmRecord);
          }
          catch (Exception e)
          {
            getPupLog().error("unable to acknowlege exception from device " + source.getUnitNumber() + " ,tranaction=" + transactionNumber.getInt());
          }
          return;
        }
        // Any other error code leaves the alarm unacknowledged.
        getPupLog().error("error response acking transaction from device " + source.getUnitNumber() + " ,tranaction=" + transactionNumber.getInt() + " ,error="
                          + pupErrorResponse.codeToString(pupErrorResponse.getErrorNumber()));
        return;
      }
      getPupLog().error("invalid response acking transaction from device " + source.getUnitNumber() + " ,tranaction=" + transactionNumber.getInt());
    }

    BPupDevice source;
    BAlarmRecord alarmRecord;
    BPupNetwork basicNet;
    BRelTime responseTimeout;
    int retryCount;
  }

  //////////////////////////////////////////////////////////
  // Properties
  //////////////////////////////////////////////////////////
  /**
   * Unit Number is the address of this controller
   */
  public static final Property unitNumber = newProperty(0, 0, BFacets.makeInt(0, 65535));

  /**
   * Manufacturer
   */
  public static final Property manufacturer = newProperty(Flags.READONLY, -1, null);

  /**
   * Controller Type
   */
  public static final Property controllerType = newProperty(Flags.READONLY, -1, null);

  /**
   * Serial Number
   */
  public static final Property serialNumber = newProperty(Flags.READONLY, 0, null);

  /**
   * Controller Description
   */
  public static final Property controllerDescription = newProperty(Flags.READONLY, "", null);

  /**
   * Value of the TP register
   */
  public static final Property peerType = newProperty(Flags.READONLY, BPupPeerTypeEnum.slave, null);

  /**
   * indicates if token passing is allowed to this device (device level setting)
   */
  public static final Property allowTokenPassingToThisDevice = newProperty(0, true, null);

  /**
   * Boolean flag, true if respond to a command to return the current version of the PUP protocol (version)
   */
  public static final Property version = newProperty(Flags.READONLY, false, BFacets.makeBoolean("version 8 supported", "version 8 not supported"));

  /**
   * Message to use for ping
   */
  public static final Property pingMessageType = newProperty(0, BPingMessageSelectionEnum.reportExceptionMessage, null);

  /**
   * Native alarm attributes for this device.
   */
  public static final Property nativeAlarmSourceInfo = newProperty(0, new BAlarmSourceInfo(), null);

  /**
   * Regions that have been learned from the controller
   */
  public static final Property regions = newProperty(Flags.TRANSIENT | Flags.HIDDEN, new BPupRegionsFolder(), null);

  /**
   * Points that are attached to this controller
   */
  public static final Property points = newProperty(0, new BPupPointDeviceExt(), null);

  /**
   * SPL file to download
   */
  public static final Property splFile = newProperty(Flags.HIDDEN, BOrd.make("local:|file:/default.plb"), null);

  /**
   * Indicates if the driver is allowed to time sync this device
   */
  public static final Property allowTimeSync = newProperty(0, true, null);

  //////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////
  /**
   * Submits a point discovery job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public static final Action submitPointDiscoveryJob = newAction(Flags.HIDDEN, new BPupPointDiscoveryConfig(), null);

  /**
   * Submits a learn regions job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public static final Action submitLearnRegionsJob = newAction(Flags.HIDDEN, BInteger.make(-1), null);

  /**
   * Submits a download region job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public static final Action submitDownloadSplJob = newAction(Flags.HIDDEN, new BDownloadRegionParams(), null);

  /**
   * Submits a upload region job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public static final Action submitUploadRegionJob = newAction(Flags.HIDDEN, new BUploadRegionParams(), null);

  /**
   * Test alarm generation
   */
  public static final Action genTestAlm = newAction(Flags.HIDDEN, null);

  /**
   * Synchronize the time of this device with that of the JVM
   */
  public static final Action syncTime = newAction(0, null);

  /**
   * Free locked region on the controller
   */
  public static final Action freeRegion = newAction(Flags.HIDDEN, BInteger.make(-1), null);

  /**
   * Unlock locked region on the controller
   */
  public static final Action unlockRegion = newAction(Flags.HIDDEN, BInteger.make(-1), null);

  /**
   * Read attribute values from the device
   */
  public static final Action readDeviceValues = newAction(0, null);

  /**
   * Generated when a region on the device changes
   */
  public static final Topic regionChanged = newTopic(0, null);

  //////////////////////////////////////////////////////////
  // Attribute Accessors
  //////////////////////////////////////////////////////////

  /**
   * Get the <code>unitNumber</code> property.
   * Unit Number is the address of this controller
   * @see #unitNumber
   */
  public int getUnitNumber()
  {
    return getInt(unitNumber);
  }

  /**
   * Set the <code>unitNumber</code> property.
   * Unit Number is the address of this controller
   * @see #unitNumber
   */
  public void setUnitNumber(int v)
  {
    setInt(unitNumber, v, null);
  }

  /**
   * Get the <code>manufacturer</code> property.
   * Manufacturer
   * @see #manufacturer
   */
  public int getManufacturer()
  {
    return getInt(manufacturer);
  }

  /**
   * Set the <code>manufacturer</code> property.
   * Manufacturer
   * @see #manufacturer
   */
  public void setManufacturer(int v)
  {
    setInt(manufacturer, v, null);
  }

  /**
   * Get the <code>controllerType</code> property.
   * Controller Type
   * @see #controllerType
   */
  public int getControllerType()
  {
    return getInt(controllerType);
  }

  /**
   * Set the <code>controllerType</code> property.
   * Controller Type
   * @see #controllerType
   */
  public void setControllerType(int v)
  {
    setInt(controllerType, v, null);
  }

  /**
   * Get the <code>serialNumber</code> property.
   * Serial Number
   * @see #serialNumber
   */
  public int getSerialNumber()
  {
    return getInt(serialNumber);
  }

  /**
   * Set the <code>serialNumber</code> property.
   * Serial Number
   * @see #serialNumber
   */
  public void setSerialNumber(int v)
  {
    setInt(serialNumber, v, null);
  }

  /**
   * Get the <code>controllerDescription</code> property.
   * Controller Description
   * @see #controllerDescription
   */
  public String getControllerDescription()
  {
    return getString(controllerDescription);
  }

  /**
   * Set the <code>controllerDescription</code> property.
   * Controller Description
   * @see #controllerDescription
   */
  public void setControllerDescription(String v)
  {
    setString(controllerDescription, v, null);
  }

  /**
   * Get the <code>peerType</code> property.
   * Value of the TP register
   * @see #peerType
   */
  public BPupPeerTypeEnum getPeerType()
  {
    return (BPupPeerTypeEnum) get(peerType);
  }

  /**
   * Set the <code>peerType</code> property.
   * Value of the TP register
   * @see #peerType
   */
  public void setPeerType(BPupPeerTypeEnum v)
  {
    set(peerType, v, null);
  }

  /**
   * Get the <code>allowTokenPassingToThisDevice</code> property.
   * indicates if token passing is allowed to this device (device level setting)
   * @see #allowTokenPassingToThisDevice
   */
  public boolean getAllowTokenPassingToThisDevice()
  {
    return getBoolean(allowTokenPassingToThisDevice);
  }

  /**
   * Set the <code>allowTokenPassingToThisDevice</code> property.
   * indicates if token passing is allowed to this device (device level setting)
   * @see #allowTokenPassingToThisDevice
   */
  public void setAllowTokenPassingToThisDevice(boolean v)
  {
    setBoolean(allowTokenPassingToThisDevice, v, null);
  }

  /**
   * Get the <code>version</code> property.
   * Boolean flag, true if respond to a command to return the current version of the PUP protocol (version)
   * @see #version
   */
  public boolean getVersion()
  {
    return getBoolean(version);
  }

  /**
   * Set the <code>version</code> property.
   * Boolean flag, true if respond to a command to return the current version of the PUP protocol (version)
   * @see #version
   */
  public void setVersion(boolean v)
  {
    setBoolean(version, v, null);
  }

  /**
   * Get the <code>pingMessageType</code> property.
   * Message to use for ping
   * @see #pingMessageType
   */
  public BPingMessageSelectionEnum getPingMessageType()
  {
    return (BPingMessageSelectionEnum) get(pingMessageType);
  }

  /**
   * Set the <code>pingMessageType</code> property.
   * Message to use for ping
   * @see #pingMessageType
   */
  public void setPingMessageType(BPingMessageSelectionEnum v)
  {
    set(pingMessageType, v, null);
  }

  /**
   * Get the <code>nativeAlarmSourceInfo</code> property.
   * Native alarm attributes for this device.
   * @see #nativeAlarmSourceInfo
   */
  public BAlarmSourceInfo getNativeAlarmSourceInfo()
  {
    return (BAlarmSourceInfo) get(nativeAlarmSourceInfo);
  }

  /**
   * Set the <code>nativeAlarmSourceInfo</code> property.
   * Native alarm attributes for this device.
   * @see #nativeAlarmSourceInfo
   */
  public void setNativeAlarmSourceInfo(BAlarmSourceInfo v)
  {
    set(nativeAlarmSourceInfo, v, null);
  }

  /**
   * Get the <code>regions</code> property.
   * Regions that have been learned from the controller
   * @see #regions
   */
  public BPupRegionsFolder getRegions()
  {
    return (BPupRegionsFolder) get(regions);
  }

  /**
   * Set the <code>regions</code> property.
   * Regions that have been learned from the controller
   * @see #regions
   */
  public void setRegions(BPupRegionsFolder v)
  {
    set(regions, v, null);
  }

  /**
   * Get the <code>points</code> property.
   * Points that are attached to this controller
   * @see #points
   */
  public BPupPointDeviceExt getPoints()
  {
    return (BPupPointDeviceExt) get(points);
  }

  /**
   * Set the <code>points</code> property.
   * Points that are attached to this controller
   * @see #points
   */
  public void setPoints(BPupPointDeviceExt v)
  {
    set(points, v, null);
  }

  /**
   * Get the <code>splFile</code> property.
   * SPL file to download
   * @see #splFile
   */
  public BOrd getSplFile()
  {
    return (BOrd) get(splFile);
  }

  /**
   * Set the <code>splFile</code> property.
   * SPL file to download
   * @see #splFile
   */
  public void setSplFile(BOrd v)
  {
    set(splFile, v, null);
  }

  /**
   * Get the <code>allowTimeSync</code> property.
   * Indicates if the driver is allowed to time sync this device
   * @see #allowTimeSync
   */
  public boolean getAllowTimeSync()
  {
    return getBoolean(allowTimeSync);
  }

  /**
   * Set the <code>allowTimeSync</code> property.
   * Indicates if the driver is allowed to time sync this device
   * @see #allowTimeSync
   */
  public void setAllowTimeSync(boolean v)
  {
    setBoolean(allowTimeSync, v, null);
  }

  //////////////////////////////////////////////////////////
  // Action Invokers
  //////////////////////////////////////////////////////////
  /**
   * Submits a point discovery job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public BOrd submitPointDiscoveryJob(BPupPointDiscoveryConfig v)
  {
    return (BOrd) invoke(submitPointDiscoveryJob, v, null);
  }

  /**
   * Submits a learn regions job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public BOrd submitLearnRegionsJob(BInteger v)
  {
    return (BOrd) invoke(submitLearnRegionsJob, v, null);
  }

  /**
   * Submits a download region job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public BOrd submitDownloadSplJob(BDownloadRegionParams v)
  {
    return (BOrd) invoke(submitDownloadSplJob, v, null);
  }

  /**
   * Submits a upload region job to the Job Service. Returns the ORD of the job, or an empty arg if the job was not submitted.
   */
  public BOrd submitUploadRegionJob(BUploadRegionParams v)
  {
    return (BOrd) invoke(submitUploadRegionJob, v, null);
  }

  /**
   * Test alarm generation
   */
  public void genTestAlm()
  {
    invoke(genTestAlm, null, null);
  }

  /**
   * Synchronize the time of this device with that of the JVM
   */
  public void syncTime()
  {
    invoke(syncTime, null, null);
  }

  /**
   * Free locked region on the controller
   */
  public void freeRegion(BInteger v)
  {
    invoke(freeRegion, v, null);
  }

  /**
   * Unlock locked region on the controller
   */
  public void unlockRegion(BInteger v)
  {
    invoke(unlockRegion, v, null);
  }

  /**
   * Read attribute values from the device
   */
  public void readDeviceValues()
  {
    invoke(readDeviceValues, null, null);
  }

  /**
   * fire action for <code>regionChanged</code>.
   * @see #regionChanged
   */
  public void fireRegionChanged(BValue v)
  {
    fire(regionChanged, v, null);
  }

  //////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupDevice.class);

  public static Lexicon LEXICON = Lexicon.make("aapup");

  /**
   * Holds the unit number this device was last registered under in the peer list. changed() needs
   * it to remove the stale record after the address changes.
   */
  private int oldUnitNumber;

  /**
   * Device is starting......
   */
  public void started()
          throws Exception
  {
    super.started();
    // A peer record is added only when both this device and the network have token passing
    // enabled.
    if ((getAllowTokenPassingToThisDevice()) && (((BPupNetwork) getNetwork()).getTokenPassConfig().getTokenPassingEnabled()))
    {
      BPupNetwork network = pupNetwork();
      network.getPeerList().addRecord(getUnitNumber(), getPeerType());
    }
    // Alarm support exists only from this point on. Alarms generated before start fail inside
    // generateAlarm's catch.
    alarmSupport = new AlarmSupport(this, getNativeAlarmSourceInfo());
    oldUnitNumber = getUnitNumber();
    // Goes through the action, which queues the identity reads on the network thread rather than
    // running them here.
    readDeviceValues();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    // Changes during load or while stopped are ignored, because the peer list and alarm support
    // are not set up yet.
    if (!isRunning())
    {
      return;
    }

    if (p == unitNumber)
    {
      // A new address may be a different controller, so its identity attributes are read again.
      readDeviceValues();
    }
    // The peer list record is keyed by unit number and carries the peer type, so a change to
    // either means removing the old record and re-adding it. The removal uses oldUnitNumber
    // because getUnitNumber() already returns the new address here.
    if ((p == unitNumber) || (p == peerType))
    {
      ((BPupNetwork) getNetwork()).getPeerList().removeRecord(oldUnitNumber);
      oldUnitNumber = getUnitNumber();
      if ((getAllowTokenPassingToThisDevice()) && (((BPupNetwork) getNetwork()).getTokenPassConfig().getTokenPassingEnabled()))
      {
        ((BPupNetwork) getNetwork()).getPeerList().addRecord(getUnitNumber(), getPeerType());
      }
    }
    // Turning the device-level flag on re-adds the record only if the network also allows token
    // passing. Turning it off always removes the record.
    if (p == allowTokenPassingToThisDevice)
    {
      if (getAllowTokenPassingToThisDevice())
      {
        if (((BPupNetwork) getNetwork()).getTokenPassConfig().getTokenPassingEnabled())
        {
          ((BPupNetwork) getNetwork()).getPeerList().addRecord(getUnitNumber(), getPeerType());
        }
      }
      else
      {
        ((BPupNetwork) getNetwork()).getPeerList().removeRecord(getUnitNumber());
      }
    }
  }

  public void stopped()
          throws Exception
  {
    super.stopped();
    // Removes the record under the current unit number, which matches oldUnitNumber while running.
    pupNetwork().getPeerList().removeRecord(getUnitNumber());
  }

  /**
   * Type of network
   */
  public Type getNetworkType()
  {
    return BPupNetwork.TYPE;
  }

  public BPupNetwork pupNetwork()
  {
    return (BPupNetwork) getNetwork();
  }

  public Log getPupLog()
  {
    return pupNetwork().getPupLog();
  }

  public BPupDevice()
  {
    // The inherited upload and download slots are hidden. Region transfer here goes through the
    // upload and download region jobs.
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
  }

  public BOrd doSubmitPointDiscoveryJob(BPupPointDiscoveryConfig config, Context cx)
  {
    BPupDiscoverPointsJob discoveryJob = new BPupDiscoverPointsJob(this, config);
    return discoveryJob.submit(cx);
  }

  public BOrd doSubmitLearnRegionsJob(BInteger regionNumber, Context cx)
  {
    BPupLearnRegionsJob learnRegionsJob = new BPupLearnRegionsJob(this, regionNumber.getInt());
    return learnRegionsJob.submit(cx);
  }

  /**
   * Submit a download region job, or return null if no parameters were given
   */
  public BOrd doSubmitDownloadSplJob(BDownloadRegionParams params)
  {
    // Returns null rather than a job ORD when no parameters are given. The job is submitted
    // without a context.
    if (params == null)
    {
      return null;
    }
    BPupDownloadRegionJob splDownloadJob = new BPupDownloadRegionJob(this, params);
    return splDownloadJob.submit(null);
  }

  /**
   * Submit an upload region job, or return null if no parameters were given
   */
  public BOrd doSubmitUploadRegionJob(BUploadRegionParams params)
  {
    if (params == null)
    {
      return null;
    }
    BPupUploadRegionJob splUploadJob = new BPupUploadRegionJob(this, params);
    return splUploadJob.submit(null);
  }

  /**
   * Perform the ping operation using the configured ping message type
   */
  public void doPing()
  {
    getPupLog().trace("doPing " + getUnitNumber());
    BPingMessageSelectionEnum testType = getPingMessageType();
    // Each branch checks the response in the same order: no response, bad checksum, wrong unit
    // number, then message type. Any failure marks the ping failed.
    switch (testType.getOrdinal())
    {
      case BPingMessageSelectionEnum.SAY_HELLO_MESSAGE:
      {
        PupHelloMessage msg = new PupHelloMessage(getUnitNumber());
        PupResponse response = (PupResponse) pupNetwork().sendSync(msg);
        if (response == null)
        {
          getPupLog().trace("Ping Failed - no response pinging " + getUnitNumber());
          pingFail("No Response");
          return;
        }
        if (!response.getIn().verifyChecksum())
        {
          getPupLog().trace("Checksum Error pinging " + getUnitNumber());
          pingFail("Bad Checksum");
          return;
        }
        if (response.getIn().getUnitNumber() != getUnitNumber())
        {
          getPupLog().error("Ping: Request to unit " + getUnitNumber() + " but received from " + response.getIn().getUnitNumber());
          pingFail("Requested unit " + getUnitNumber() + " but received " + response.getIn().getUnitNumber());
          return;
        }

        getPupLog().trace("Read Succeeded!");
        
        // Only an ack counts as success for the hello message. Any other reply type fails the
        // ping.
        if (response instanceof PupAckResponse)
        {
          getPupLog().trace("ping " + getUnitNumber());
          pingOk();
          return;
        }
        getPupLog().trace("Received invalid message type pinging " + getUnitNumber());
        pingFail("invalid message type");
        return;
      }    
      case BPingMessageSelectionEnum.REPORT_EXCEPTION_MESSAGE:
      {
        boolean keepGoing = true;
        while (keepGoing)
        {
          PupReportExceptionMessage msg = new PupReportExceptionMessage(getUnitNumber());
          PupResponse response = (PupResponse) pupNetwork().sendSync(msg);
          if (response == null)
          {
            getPupLog().trace("Ping Failed - no response pinging " + getUnitNumber());
            pingFail("No Response");
            return;
          }
          if (!response.getIn().verifyChecksum())
          {
            getPupLog().trace("Checksum Error pinging " + getUnitNumber());
            pingFail("Bad Checksum");
            return;
          }
          if (response.getIn().getUnitNumber() != getUnitNumber())
          {
            getPupLog().error("Ping: Request to unit " + getUnitNumber() + " but received from " + response.getIn().getUnitNumber());
            pingFail("Requested unit " + getUnitNumber() + " but received " + response.getIn().getUnitNumber());
            return;
          }

          getPupLog().trace("Read Succeeded!");
          
          if (response instanceof PupReportExceptionResponse)
          {
            PupReportExceptionResponse reportExceptionResponse = (PupReportExceptionResponse) response;
            getPupLog().trace("ping " + getUnitNumber() + ":transaction = " + reportExceptionResponse.getTransactionNumber());
            // A transaction number of 0 means the device has no more exceptions to report. Any
            // other number is raised as an alarm, and the device is polled again. The loop keeps
            // running as long as nonzero transactions arrive.
            if (reportExceptionResponse.getTransactionNumber() == 0)
            {
              pingOk();
              return;
            }
            // Each pending exception becomes an alarm, with its transaction number kept for the
            // later native ack.
            generateAlarm(reportExceptionResponse);
            continue;
          }
          
          if (response instanceof PupErrorResponse)
          {
            PupErrorResponse pupErrorResponse = (PupErrorResponse) response;
            getPupLog().trace("Received error response pinging " + getUnitNumber());
            pingFail(pupErrorResponse.getError());
            return;
          }
          getPupLog().trace("Received invalid message type pinging " + getUnitNumber());
          pingFail("invalid message type");
          return;
        }
        break;
      }
      
      case BPingMessageSelectionEnum.READ_CHANNEL_ATTRIBUTE_ID:
      {
        PupReadAttributeMessage msg = new PupReadAttributeMessage(getUnitNumber(), PUP_SYSTEM_CHANNEL, "ID");
        PupResponse response = (PupResponse) pupNetwork().sendSync(msg);
        if (response == null)
        {
          getPupLog().trace("Ping Failed - no response pinging " + getUnitNumber());
          pingFail("No Response");
          return;
        }
        if (!response.getIn().verifyChecksum())
        {
          getPupLog().trace("Checksum Error pinging " + getUnitNumber());
          pingFail("Bad Checksum");
          return;
        }
        if (response.getIn().getUnitNumber() != getUnitNumber())
        {
          getPupLog().error("Ping: Request to unit " + getUnitNumber() + " but received from " + response.getIn().getUnitNumber());
          pingFail("Requested unit " + getUnitNumber() + " but received " + response.getIn().getUnitNumber());
          return;
        }

        getPupLog().trace("Read Succeeded!");
        
        // Reading the ID attribute counts as success only when numeric data comes back. An error
        // response passes its text to pingFail.
        if (response instanceof PupNumericDataResponse)
        {
          getPupLog().trace("ping " + getUnitNumber());
          pingOk();
          return;
        }
        if (response instanceof PupErrorResponse)
        {
          PupErrorResponse pupErrorResponse = (PupErrorResponse) response;
          getPupLog().trace("Received error response pinging " + getUnitNumber());
          pingFail(pupErrorResponse.getError());
          return;
        }
        getPupLog().trace("Received invalid message type pinging " + getUnitNumber());
        pingFail("invalid message type");
        return;
      }
    }
    // Reached when the configured selection's ordinal matches no case above.
    pingFail("no message type for ping");
  }

  /**
   * pingOk is used to indicate that a ping has succeeded
   */
  public void pingOk()
  {
    // The down state is tested before super.pingOk() updates it. Time sync and the identity
    // re-read therefore happen only when a down device first answers, not on every successful
    // ping.
    if (isDown())
    {
      doSyncTime();
      doReadDeviceValues();
    }
    super.pingOk();
  }

  /**
   * Generate test alarm
   */
  public void doGenTestAlm()
  {
    System.out.println("new test alarm");
    // Builds a report exception response locally and sends it through the same alarm path a real
    // device report would take.
    PupReportExceptionResponse test = new PupReportExceptionResponse(true);

    System.out.println(test);
    System.out.println("calculated checksum:" + test.getIn().getCalculatedChecksum());
    generateAlarm(test);
  }

  /**
   * Synchronize the time of this device
   */
  public void doSyncTime()
  {
    // Nothing is sent when time sync is disabled for this device. The response to the time sync
    // message is not examined.
    if (getAllowTimeSync())
    {
      getPupLog().trace("doSyncTime");
      PupTimeSyncMessage msg = new PupTimeSyncMessage(getUnitNumber(), BAbsTime.now());
      // The network's holiday flag is sent along with the station's current time.
      msg.setHoliday(pupNetwork().getHoliday().getBoolean());
      pupNetwork().sendSync(msg);
    }
  }

  /**
   * unlock region on the controller
   */
  public void doUnlockRegion(BInteger region)
  {
    final int regionToUnlock = region.getInt();
    getPupLog().trace("doUnlockRegion:" + region.getInt());
    pupNetwork().post(
        new Runnable()
        {
          public void run()
          {
            // Unlock and free send the same message, differing only in the final flag: false here,
            // true in doFreeRegion.
            PupFreeRegionMessage msg = new PupFreeRegionMessage(getUnitNumber(), regionToUnlock, false);
            PupResponse ack = (PupResponse) pupNetwork().sendSync(msg);
            // With no response, or a reply from another unit, listeners are not notified. A
            // non-ack reply is logged and still notifies them.
            if (ack == null)
            {
              return;
            }
            if (ack.getIn().getUnitNumber() != getUnitNumber())
            {
              getPupLog().error("Unlock Region: Request to unit " + getUnitNumber() + " but received from " + ack.getIn().getUnitNumber());
              return;
            }

            if (ack instanceof PupAckResponse)
            {
              getPupLog().message("successfully unlocked region " + regionToUnlock);
            }
            else
            {
              getPupLog().error("unable to unlock region " + regionToUnlock);
            }
            //
            //Notify anyone who cares that the region changed
            //
            fireRegionChanged(BString.make(""));
          }
        });
  }

  /**
   * Free locked region on the controller
   */
  public void doFreeRegion(BInteger region)
  {
    final int regionToUnlock = region.getInt();
    getPupLog().trace("doFreeRegion:" + region.getInt());
    pupNetwork().post(
        new Runnable()
        {
          public void run()
          {
            PupFreeRegionMessage msg = new PupFreeRegionMessage(getUnitNumber(), regionToUnlock, true);
            PupResponse ack = (PupResponse) pupNetwork().sendSync(msg);
            // Unlike unlock, listeners are notified after every attempt, including no response or
            // a reply from another unit.
            if (ack != null)
            {
              if (ack.getIn().getUnitNumber() != getUnitNumber())
              {
                getPupLog().error("Free Region: Request to unit " + getUnitNumber() + " but received from " + ack.getIn().getUnitNumber());
              }
              else if (ack instanceof PupAckResponse)
              {
                getPupLog().message("successfully freed region " + regionToUnlock);
              }
              else
              {
                getPupLog().error("unable to free region " + regionToUnlock);
              }
            }
            //
            //Notify anyone who cares that the region changed
            //
            fireRegionChanged(BString.make(""));
          }
        });
  }

  /**
   * Read controller type, manufacturer, serial number and peer type from the device
   */
  public void doReadDeviceValues()
  {
    getPupLog().trace("doReadDeviceValues:" + getUnitNumber());
    // All four reads run in order on the network queue. CT and CM must finish before the serial
    // number register is chosen and before the description lookup.
    pupNetwork().post(
        new Runnable()
        {
          public void run()
          {
            PupReadAttributeMessage msg = new PupReadAttributeMessage(getUnitNumber(), PUP_SYSTEM_CHANNEL, "CT");
            PupResponse response = (PupResponse) pupNetwork().sendSync(msg);
            if (response == null)
            {
              getPupLog().error("unit " + getUnitNumber() + ":no response while determining controller type, defaulting to -1");
              // -1 marks a controller type that could not be read. The same value is used for
              // every failure path below.
              setControllerType(-1);
            }
            else
            {
              if (!response.getIn().verifyChecksum())
              {
                getPupLog().error("unit " + getUnitNumber() + ":checksum error while determining controller type, defaulting to -1");
                setControllerType(-1);
              }
              else
              {
                if (response.getIn().getUnitNumber() != getUnitNumber())
                {
                  getPupLog().error("unit " + getUnitNumber() + ":while determining controller type, responding unit number "
                          + response.getIn().getUnitNumber() + " does not equal requested unit number " + getUnitNumber());
                  setControllerType(-1);
                }
                else
                {
                  if (response instanceof PupNumericDataResponse)
                  {
                    PupNumericDataResponse ctDataResponse = (PupNumericDataResponse) response;
                    setControllerType(ctDataResponse.getDouble().getInt());
                    getPupLog().message("unit " + getUnitNumber() + ":controller type = " + getControllerType());
                  }
                  else
                  {
                    getPupLog().error("unit " + getUnitNumber() + ":invalid response type determining controller type, defaulting to -1");
                    setControllerType(-1);
                  }
                }
              }
            }

            msg = new PupReadAttributeMessage(getUnitNumber(), PUP_SYSTEM_CHANNEL, "CM");
            response = (PupResponse) pupNetwork().sendSync(msg);
            if (response == null)
            {
              getPupLog().error("unit " + getUnitNumber() + ":no response while determining manufactuer, defaulting to -1");
              // -1 marks a manufacturer that could not be read.
              setManufacturer(-1);
            }
            else
            {
              if (!response.getIn().verifyChecksum())
              {
                getPupLog().error("unit " + getUnitNumber() + ":checksum error while determining manufactuer, defaulting to -1");
                setManufacturer(-1);
              }
              else
              {
                if (response.getIn().getUnitNumber() != getUnitNumber())
                {
                  getPupLog().error("unit " + getUnitNumber() + ":while determining manuf, responding unit number "
                          + response.getIn().getUnitNumber() + " does not equal requested unit number " + getUnitNumber());
                  setManufacturer(-1);
                }
                else
                {
                  if (response instanceof PupNumericDataResponse)
                  {
                    PupNumericDataResponse ctDataResponse = (PupNumericDataResponse) response;
                    setManufacturer(ctDataResponse.getDouble().getInt());
                    getPupLog().message("device " + getUnitNumber() + " manufacturer = " + getManufacturer());
                  }
                  else
                  {
                    getPupLog().error("warning - " + getUnitNumber() + ":unable to determine manufacturer, defaulting to -1");
                    setManufacturer(-1);
                  }
                }
              }
            }
            //
            //Serial number register depends on the controller type
            //
            int snReg = 0;
            // The serial number's register depends on the controller type, so the CT read must
            // stay before this one. A failed CT read leaves controllerType at -1, which is below
            // 100, so the 0x8000 register is used in that case.
            if (getControllerType() < 100)
            {
              snReg = 0x8000;
            }
            else
            {
              snReg = PUP_SYSTEM_CHANNEL;
            }

            msg = new PupReadAttributeMessage(getUnitNumber(), snReg, "SN");
            response = (PupResponse) pupNetwork().sendSync(msg);
            if (response == null)
            {
              getPupLog().error("unit " + getUnitNumber() + ":no response while determining sn, defaulting to 0");
              // 0 marks a serial number that could not be read.
              setSerialNumber(0);
            }
            else
            {
              if (!response.getIn().verifyChecksum())
              {
                getPupLog().error("unit " + getUnitNumber() + ":checksum error while determining sn, defaulting to 0");
                setSerialNumber(0);
              }
              else
              {
                if (response.getIn().getUnitNumber() != getUnitNumber())
                {
                  getPupLog().error("unit " + getUnitNumber() + ":while determining sn, responding unit number "
                          + response.getIn().getUnitNumber() + " does not equal requested unit number " + getUnitNumber());
                  setSerialNumber(0);
                }
                else
                {
                  if (response instanceof PupNumericDataResponse)
                  {
                    PupNumericDataResponse ctDataResponse = (PupNumericDataResponse) response;
                    // Only the low 15 bits are kept. For example, a raw value of 0x8123 (33059) is
                    // stored as 0x0123 (291).
                    setSerialNumber(ctDataResponse.getDouble().getInt() & 0x7FFF); //only lower 15 bits are the serial number
                  }
                  else
                  {
                    getPupLog().error("warning - " + getUnitNumber() + ":unable to determine serial number, defaulting to 0");
                    setSerialNumber(0);
                  }
                }
              }
            }
            getPupLog().message("device " + getUnitNumber() + " serial number = " + getSerialNumber());

            // The description is looked up from whatever manufacturer and type were just stored,
            // including -1 values after a failed read.
            setControllerDescription(pupNetwork().getControllerDescription(getManufacturer(), getControllerType()));
            //
            //Now lets get peer type
            //
            msg = new PupReadAttributeMessage(getUnitNumber(), PUP_SYSTEM_CHANNEL, "TP");
            response = (PupResponse) pupNetwork().sendSync(msg);
            if (response == null)
            {
              getPupLog().error("unit " + getUnitNumber() + ":no response while determining peer type, defaulting to slave");
              setPeerType(BPupPeerTypeEnum.slave);
            }
            else
            {
              if (!response.getIn().verifyChecksum())
              {
                getPupLog().error("unit " + getUnitNumber() + ":checksum error while determining peer type, defaulting to slave");
                setPeerType(BPupPeerTypeEnum.slave);
              }
              else
              {
                if (response.getIn().getUnitNumber() != getUnitNumber())
                {
                  getPupLog().error("unit " + getUnitNumber() + ":while determining peer type, responding unit number "
                          + response.getIn().getUnitNumber() + " does not equal requested unit number " + getUnitNumber());
                  setPeerType(BPupPeerTypeEnum.slave);
                }
                else
                {
                  if (response instanceof PupNumericDataResponse)
                  {
                    PupNumericDataResponse ctDataResponse = (PupNumericDataResponse) response;
                    // Setting peerType reaches changed(), which re-registers this device in the
                    // network peer list under the value just read.
                    setPeerType(BPupPeerTypeEnum.make(ctDataResponse.getDouble().getInt()));
                    getPupLog().message("unit " + getUnitNumber() + ":peer type = " + getPeerType());
                  }
                  else
                  {
                    if (response instanceof PupErrorResponse)
                    {
                      PupErrorResponse err = (PupErrorResponse) response;
                      // A device without the TP attribute is treated as a slave. Any other error
                      // also falls back to slave, but logs the error number.
                      if (err.getErrorNumber() == AAPUP_ERR_NO_SUCH_ATTRIBUTE)
                      {
                        setPeerType(BPupPeerTypeEnum.slave);
                        getPupLog().message("unit " + getUnitNumber() + ":peer type = " + getPeerType());
                      }
                      else
                      {
                        setPeerType(BPupPeerTypeEnum.slave);
                        getPupLog().message("unit " + getUnitNumber() + ":error response = " + err.getErrorNumber()
                                + " ,defaulting to slave");
                      }
                    }
                    else
                    {
                      getPupLog().error("warning - unit " + getUnitNumber() + ":unable to determine peer type, defaulting to slave");
                      setPeerType(BPupPeerTypeEnum.slave);
                    }
                  }
                }
              }
            }
          }
        });
  }

  //////////////////////////////////////////////////////////
  // Alarms
  //////////////////////////////////////////////////////////
  private AlarmSupport alarmSupport;

  /**
   * Turns a reported exception into an alarm on this device. Its facets hold the transaction
   * number, used later by doAckAlarm to choose the native ack, and a text summary. The channel in
   * that summary is shown in hex.
   */
  public void generateAlarm(PupReportExceptionResponse exceptionMsg)
  {
    BFacets alarmFacets;
    String messageText;
    String[] facetNames = new String[2];
    BIDataValue[] facetValues = new BIDataValue[2];
    messageText = "unit:" + getUnitNumber() + " class:" + exceptionMsg.getExceptionClass() + " channel:"
            + Integer.toHexString(exceptionMsg.getExceptionChannel()) + " cause:" + exceptionMsg.getCause() + " desc:"
            + exceptionMsg.getExceptionText();
    facetNames[0] = "transaction";
    facetValues[0] = BInteger.make(exceptionMsg.getTransactionNumber());
    facetNames[1] = "msgText";
    facetValues[1] = BString.make(messageText);
    alarmFacets = BFacets.make(facetNames, facetValues);
    try
    {
      // A return-to-normal report clears the alarm condition instead of raising a new offnormal
      // alarm.
      if (exceptionMsg.isReturnToNormal())
      {
        alarmSupport.toNormal(alarmFacets);
      }
      else
      {
        alarmSupport.newOffnormalAlarm(alarmFacets);
      }
    }
    catch (Exception e)
    {
      // Failures, including a missing alarmSupport before start, are only printed. The caller,
      // such as the ping loop, carries on.
      e.printStackTrace();
    }
  }

  /**
   * Ack an alarm
   */
  public BBoolean doAckAlarm(BAlarmRecord alarmRecord)
  {
    getPupLog().trace("doAckAlarm:" + alarmRecord);
    // Only alarms raised by generateAlarm carry a transaction facet. All other alarms use the
    // inherited acknowledgement.
    if (alarmRecord.getAlarmFacet("transaction") == null)
    {
      return super.doAckAlarm(alarmRecord);
    }
    // An alarm carrying a transaction facet is acknowledged to the device first, on the network's
    // queue. This returns false because the ack is not done yet. AlarmTransactionAck acks it
    // locally once the device confirms.
    pupNetwork().post(new AlarmTransactionAck(pupNetwork(), alarmRecord, this));
    return BBoolean.make(false);
  }

}
