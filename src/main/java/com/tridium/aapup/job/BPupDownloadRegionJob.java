/*
 * Writes a byte image into a named region of a controller over the PUP network, running as a job
 * that reports progress. run first loads the bytes through getSplBytes, which uses a non-empty
 * blob or else a station file ord. It then sends a hello to choose between serial-number and
 * unit-number addressing, and asks the device to create the named region sized to the byte count.
 * The bytes go out in chunks sized from the buffer the device reports, and each chunk must be
 * acknowledged before the next is sent. Finally the job frees the region and fires the device's
 * region-changed topic, and any missing, bad-checksum or wrong-type reply ends it through failed.
 */
package com.tridium.aapup.job;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BDownloadRegionParams;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupCreateNamedRegionMessage;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupFreeRegionMessage;
import com.tridium.aapup.messages.PupHelloMessage;
import com.tridium.aapup.messages.PupRegionNameResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupWriteRegionDataMessage;
import com.tridium.aapup.util.AaPupSplUtil;

import java.io.IOException;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupDownloadRegionJob is responsible for downloading a region from a firmware file.
 *
 */
public class BPupDownloadRegionJob
    extends BSimpleJob
    implements AaPupConst
{
    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPupDownloadRegionJob.class);

    public Type getType() { return TYPE; }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private BPupNetwork network;
    /**
     * Set only by the two-argument constructor; with the zero-argument constructor this stays null
     * and run throws before doing anything.
     */
    private BPupDevice device;
    private BDownloadRegionParams params;

    ////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////

    /** Internal Use Only: Zero args constructor. */
    public BPupDownloadRegionJob() {}

    /**
     * Captures the device, its parameters and the device's network, all of which run and
     * logMessage rely on.
     */
    public BPupDownloadRegionJob(BPupDevice dev, BDownloadRegionParams params)
    {
        this.device = dev;
        this.params = params;
        this.network = dev.pupNetwork();
    }

////////////////////////////////////////////////////////////////
// Job implementation
////////////////////////////////////////////////////////////////

    public void run( Context cx ) throws Exception
    {
        // Assumes failure until a matching reply clears it; the same flag is reset before each
        // later exchange.
        boolean error = true;
        int i;

        // Rejects a job built with the zero-argument constructor, which has no device to talk to.
        if ( device == null )
            throw new IllegalStateException( "Must submit thru PupDevice.submitDeviceDiscoveryJob()" );

        // Loaded before the alive check and before any message is sent, so a missing file source
        // throws without touching the device.
        byte[] splBytes = getSplBytes();

        int regionNo = 0, availableBuffSize = 0;
        String regionName = "", errorCode = "";

        // Stops quietly if the job is no longer alive.
        if( !isAlive() ) return;
        logMessage( "Creating region " + params.getRegionName()
                + " and will download from file " + params.getSplFile());

        // Defaults to the unit number and is replaced below only if the serial-number hello is
        // acknowledged.
        int targetDeviceNo = device.getUnitNumber();
        // Setting bit 0x8000 over the serial number forms the serial-number style address; for
        // example, serial 0x0123 gives 0x8123.
        PupHelloMessage helloMsg  = new PupHelloMessage( 0x8000 | device.getSerialNumber() );

        PupResponse msg = (PupResponse)network.sendSync( helloMsg );
        // if the device acknowledges, address it by serial number
        if( msg != null && msg.getIn().verifyChecksum() && (msg instanceof PupAckResponse) )
        {
            targetDeviceNo = 0x8000 | device.getSerialNumber();
        }

        // The requested size is the full byte count, so the device learns the region length before
        // any data is written.
        PupCreateNamedRegionMessage crtNmdRegMsg
                = new PupCreateNamedRegionMessage( targetDeviceNo,
                params.getRegionName(), params.getRegionType(), splBytes.length );

        msg = (PupResponse)network.sendSync( crtNmdRegMsg );
        // Only a checksum-valid region-name reply counts as success; it supplies the region number
        // used by every later write and the buffer size that sets the chunk length.
        if( msg != null && msg.getIn().verifyChecksum() && (msg instanceof PupRegionNameResponse) )
        {
            error = false;
            PupRegionNameResponse prnr = ( PupRegionNameResponse )msg;
            regionNo = prnr.getRegionNumber();
            regionName = prnr.getRegionName();
            availableBuffSize = prnr.getRegionAvailableBufferSize();
        }
        if( error )
        {
            failed( new Throwable( "error creating region " + params.getRegionName() + " in device" + device.getUnitNumber() ) );
            return;
        }
        else
        {
            logMessage( "created region " + params.getRegionName() + " in device" + device.getUnitNumber() );
        }


        // Creation counts as the first tenth; the write loop reports no progress of its own, so
        // the next report jumps to 90.
        progress( 10 );

        // For example, a reported 1500 bytes halves to 750 and is then capped to 512, while a
        // reported 600 bytes gives 300.
        int buffLen = availableBuffSize / 2;    // use half of what device reports as available
        if( buffLen > 512 ) buffLen = 512;      // then cap it at 512 bytes
        // Ceiling division: 1300 bytes at 512 per chunk gives 2 full chunks plus a remainder, so
        // the next line makes it 3.
        int tbuffs = splBytes.length / buffLen; // how many buffers of buffLen will we need?

        if( splBytes.length % buffLen > 0 ) tbuffs++; // we will need one more if there is a remainder after last full buffer

        logMessage( "sending " + splBytes.length + " bytes, using buffer size " + buffLen);

        byte[] tempBuff;
        // writing to device
        for( i=0; i<tbuffs; i++ )
        {
            // Reset for every chunk so an earlier acknowledgement cannot carry over.
            error = true;
            // With 1300 bytes, chunk 2 fails this test (1536 > 1300) and gets 1300 % 512 = 276
            // bytes; when the length is an exact multiple, every chunk passes the test and is
            // full.
            if( (i+1)*buffLen <= splBytes.length )
            {
                tempBuff = new byte[ buffLen ];
            }
            else
            {
                tempBuff = new byte[ splBytes.length % buffLen ];  // last buffer will have fewer bytes
            }

            // copy bytes from source to temp buffer
            System.arraycopy( splBytes, i*buffLen, tempBuff, 0, tempBuff.length );

            // The offset i*buffLen places the chunk inside the region; for example, chunk 2 lands
            // at offset 1024.
            PupWriteRegionDataMessage wrdm = new PupWriteRegionDataMessage( targetDeviceNo, regionNo, i*buffLen, tempBuff );

            // give extra time to this request
            // sends retryCount of 0, so it won't try again automatically
            msg = (PupResponse)network.sendSync( wrdm, BRelTime.make( network.getResponseTimeout().getMillis() * 3 ), 0 );

            // No reply, a bad checksum or an error reply each leave error set, with the reason in
            // errorCode; only an acknowledgement clears it.
            if( msg != null )
            {
                if( msg.getIn().verifyChecksum() )
                {
                    if( msg instanceof PupAckResponse )
                    {
                        error = false;
                        logMessage("buffer "+i+" of size " + tempBuff.length +" sent successfully");
                    }
                    // The device's own error text becomes the failure reason.
                    if( msg instanceof PupErrorResponse )
                    {
                        errorCode = ( ( PupErrorResponse )msg ).getError();
                    }
                }
                else // bad checksum
                {
                    errorCode = "bad checksum";
                }
            }
            else
            {
                errorCode = "no response";
            }

            // The first failing chunk ends the job here, so the free-region step below is not
            // reached.
            if( error )
            {
                failed( new Throwable( "error writing region data: " + errorCode ) );
                return;
            }
        }
        // Every chunk has been acknowledged at this point.
        progress( 90 );


        logMessage( "finished downloading region:" + regionNo + '(' + regionName + ')' );

        // now unlock the region
        PupFreeRegionMessage frm = new PupFreeRegionMessage( targetDeviceNo, regionNo, false );

        // Reset for the free exchange, which uses the network's default timeout and retries,
        // unlike the chunk writes.
        error = true;
        msg = (PupResponse)network.sendSync( frm );

        if( msg != null )
        {
            if( msg.getIn().verifyChecksum() )
            {
                // Only an acknowledgement counts as success; any other valid reply leaves error
                // set.
                if( msg instanceof PupAckResponse ) error = false;
                if( msg instanceof PupErrorResponse )
                {
                    errorCode = ( ( PupErrorResponse )msg ).getError();
                }
            }
            else // bad checksum
            {
                errorCode = "bad checksum";
            }
        }
        else
        {
            errorCode = "no response";
        }

        // A failure here is reported after all data was written.
        if( error )
        {
            failed( new Throwable( "error unlocking region: " + errorCode ) );
            return;
        }
        logMessage( "unlocked region:" + regionNo + '(' + regionName + ')' );

        // notify listeners that the device's regions changed
        device.fireRegionChanged( BString.make("") );

        // Reached only after the unlock is acknowledged and the region-changed event has fired.
        progress( 100 );
    }

////////////////////////////////////////////////////////////////
// Private methods
////////////////////////////////////////////////////////////////

    /**
     * Internal Use Only: Helper routine to get the byte[] from the file data.
     */
    private final byte[] getSplBytes() throws IOException
    {
        // if file data is in the blob, use it first
        if ((params.getSplBlob() != null) &&
            (params.getSplBlob().copyBytes().length != 0))
        {
            // A blob that exists but is empty falls through to the file ord.
            logMessage("file data is from blob");
            return params.getSplBlob().copyBytes();
        }

        // then check if it is a station file ord
        logMessage("blob is null, checking to see if it is a station file ord");
        // Used only when the blob is absent or empty.
        BOrd fileOrd = params.getSplFile();
        if (fileOrd != null)
        {
            logMessage("found station file ord");
            // Any IOException raised while reading propagates out of run.
            return AaPupSplUtil.getSplJavaBytes(fileOrd);
        }

        // Reached when there is no non-empty blob and no file ord.
        throw new IllegalStateException("Oops...forgot to pass enough info "+
                                        "about the firmware file to station VM.");
    }

    /**
     * Internal Use Only: Helper routine for message logging.
     */
    private final void logMessage( String message )
    {
        // The job log always receives the line, even without a network.
        log().message( message );

        if( network != null )
        {
            // The network log's severity is switched to MESSAGE just for this line and then
            // restored, so the line is written whatever level the network log is set to, and that
            // level is left as it was.
            int currSev = network.getLog().getSeverity();

            network.getLog().setSeverity(Log.MESSAGE);
            network.getLog().message( "Download Region Job:" + message );
            network.getLog().setSeverity( currSev );
        }
    }

}
