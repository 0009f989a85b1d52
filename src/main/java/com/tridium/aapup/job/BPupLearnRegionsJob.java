/*
 * Scans one controller for its regions. A hello to the unit number returns how many regions the
 * controller holds, and each region index is then looked up in turn. Each answer becomes a
 * BPupRegionRecord that joins the device's unit, serial number and controller type with the
 * region's number, type, name, size, lock state and buffer size. The record is added to the
 * learnedRegions folder and announced through the regionLearned topic. The device's existing
 * region list is cleared before the lookups, and any missing, bad-checksum or wrong-type reply
 * ends the job through failed.
 */
package com.tridium.aapup.job;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BPupRegionRecord;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupHelloMessage;
import com.tridium.aapup.messages.PupLookupNamedRegionMessage;
import com.tridium.aapup.messages.PupRegionNameResponse;
import com.tridium.aapup.messages.PupResponse;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Results are exposed both as a folder property and as one event per record, so a listener can
 * collect records as they arrive.
 */
public class BPupLearnRegionsJob
    extends BSimpleJob
    implements AaPupConst
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

    /** Slot for the {@code learnedRegions} property. */
    public static final Property learnedRegions = newProperty(0, new BFolder(), null);

    /**
     * Get the {@code learnedRegions} property.
     * @see #learnedRegions
     */
    public BFolder getLearnedRegions() { return (BFolder)get(learnedRegions); }

    /**
     * Set the {@code learnedRegions} property.
     * @see #learnedRegions
     */
    public void setLearnedRegions(BFolder v) { set(learnedRegions, v, null); }

////////////////////////////////////////////////////////////////
// Topic
////////////////////////////////////////////////////////////////

    /** Slot for the {@code regionLearned} topic. */
    public static final Topic regionLearned = newTopic(0, null);

    /**
     * Fire an event for the {@code regionLearned} topic.
     * @see #regionLearned
     */
    public void fireRegionLearned(BValue data) { fire(regionLearned, data, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPupLearnRegionsJob.class);

    /**
     * Get the {@code Type} for this object.
     * @see #TYPE
     */
    public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

    private BPupNetwork network;
    private BPupDevice device;

    /**
     * Address used for the hello and in log lines, passed in separately from the device.
     */
    private int unitNumber;
    private int controllerType;
    private int numRegions;
    private int serialNumber;
    private double version;

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

    /* internal zero arg constructor */
    public BPupLearnRegionsJob() {}

    /**
     * Serial number and controller type are copied here, so every record reflects the device as it
     * was when the job was built.
     */
    public BPupLearnRegionsJob(BPupDevice device, int unitNumber)
    {
        this.device = device;
        this.network = device.pupNetwork();
        this.unitNumber = unitNumber;
        this.serialNumber = device.getSerialNumber();
        this.controllerType = device.getControllerType();
    }

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

    public void run( Context cx ) throws Exception
    {
        // Assumes failure until a matching reply clears it; it is reset again for each region
        // lookup.
        boolean error = true;

        // Rejects a job built with the zero-argument constructor, which has no network.
        if ( network == null )
            throw new IllegalStateException( "Must submit thru PupNetwork.submitDeviceDiscoveryJob()" );

        if( !isAlive() ) return;

        logMessage("Scanning address " + unitNumber + "...");

        // send hello
        PupHelloMessage helloMsg  = new PupHelloMessage( unitNumber );

        // The acknowledgement to this hello carries the region count that bounds the loop below.
        PupResponse msg = (PupResponse)network.sendSync( helloMsg );
        if( msg != null && msg.getIn().verifyChecksum() )
        {
            if( msg instanceof PupAckResponse )
            {
                error = false;
                numRegions = ( ( PupAckResponse )msg ).getNumberOfRegions();
            }
        }
        // Without a region count nothing can be scanned, so the job ends before clearing the
        // device's regions.
        if( error )
        {
            failed( new Throwable( "error reading number of regions" ) );
            return;
        }
        logMessage( "device " + unitNumber + " has " + numRegions + " regions" );
        // The hello counts as the first tenth; the loop spreads the remaining 90 over the regions.
        progress( 10 );

        // clear out the device's region records before re-scanning
        device.getRegions().removeAll();
        // wait before querying the regions
        try{Thread.sleep(2000);}catch(Exception e){}

        // Holds the most recent region name for the log line after each lookup.
        String regionName = "";

        PupRegionNameResponse pnrm;
        // With zero regions the loop is skipped and progress goes straight to 100.
        for( int i = 0; i < numRegions; i++ )
        {
            // Integer arithmetic: with 4 regions, the values reported are 10, 32, 55 and 77 for i
            // = 0 to 3.
            progress( ( ( i ) * 90 / numRegions ) + 10 );

            // for each region, send lookupNamedRegion message
            error = true;
            // Unlike the hello, each lookup uses the 0x8000 serial-number style address, with the
            // region index as the argument.
            PupLookupNamedRegionMessage lnrm  = new PupLookupNamedRegionMessage( 0x8000 | device.getSerialNumber(), i );

            msg = (PupResponse)network.sendSync( lnrm );
            if( msg != null && msg.getIn().verifyChecksum() )
            {
                if( msg instanceof PupRegionNameResponse )
                {
                    pnrm = ( PupRegionNameResponse )msg;
                    error = false;

                    // Device-level fields come from the job and region-level fields come from the
                    // reply.
                    BPupRegionRecord prr = new BPupRegionRecord();
                    prr.setUnitNumber(unitNumber);
                    prr.setSerialNumber(serialNumber);
                    prr.setControllerType(controllerType);
                    prr.setFirmwareVersion(version);

                    prr.setRegionNumber(pnrm.getRegionNumber());
                    prr.setRegionType(pnrm.getRegionType());
                    // The assignment also feeds the log line written after this lookup.
                    prr.setRegionName(regionName = pnrm.getRegionName());
                    prr.setRegionSize(pnrm.getRegionSize());
                    prr.setRegionLock(pnrm.isLocked());
                    prr.setAvailableBufferSize(pnrm.getRegionAvailableBufferSize());

                    // A null name lets the folder generate the slot name for each record.
                    getLearnedRegions().add(null, prr);
                    // Fired once per record, right after it is added to the folder.
                    fireRegionLearned(prr);
                }
            }

            // Records learned before a failed lookup remain in the folder.
            if( error )
            {
                failed( new Throwable( "error reading region name" ) );
                return;
            }

            logMessage( "region:" + i + " device:" + unitNumber + " firmware:" + version + " name:" + regionName );
        }

        progress( 100 );
    }

////////////////////////////////////////////////////////////////
// Private methods
////////////////////////////////////////////////////////////////

    /**
     * Internal Use Only: Helper routine for message logging.
     */
    private final void logMessage( String message )
    {
        // The job log always receives the line, even without a network.
        log().message( message );

        if( network != null )
        {
            // The severity is switched to MESSAGE for this one line and then restored, so the
            // network's configured level is left unchanged.
            int currSev = network.getLog().getSeverity();

            network.getLog().setSeverity(Log.MESSAGE);
            network.getLog().message( "Learn Regions Job:" + message );
            network.getLog().setSeverity( currSev );
        }
    }

}
