/*
 * Reads a region's contents out of a controller and saves them as a file through the file channel
 * of the Fox session named in the parameters. run resolves the session and target path, then sends
 * a hello to choose serial-number or unit-number addressing. It then requests the region in pieces
 * of at most 512 bytes and copies each reply into a region-sized buffer at the offset the reply
 * gives. Once the whole size is read, it creates the file at the posted path and writes the buffer
 * to it. Any missing, bad-checksum, wrong-type or empty reply ends the job through failed.
 */
package com.tridium.aapup.job;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BUploadRegionParams;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupHelloMessage;
import com.tridium.aapup.messages.PupReadRegionDataMessage;
import com.tridium.aapup.messages.PupRegionDataResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxSession;
import com.tridium.fox.sys.BFoxConnection;
import com.tridium.fox.sys.file.BFileChannel;
import com.tridium.fox.sys.file.BFoxFileStore;

import java.io.OutputStream;

import javax.baja.file.FilePath;
import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPupUploadRegionJob
    extends BSimpleJob
    implements AaPupConst
{
    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPupUploadRegionJob.class);

    public Type getType() { return TYPE; }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private BPupNetwork network;
    private BPupDevice device;
    private BUploadRegionParams params;

    ////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////

    /** Internal Use Only: Zero args constructor. */
    public BPupUploadRegionJob() {}

    /**
     * Captures the device, its parameters and the device's network, all of which run relies on.
     */
    public BPupUploadRegionJob(BPupDevice dev, BUploadRegionParams params)
    {
        this.device = dev;
        this.params = params;
        this.network = dev.pupNetwork();
    }

////////////////////////////////////////////////////////////////
// Job implementation
////////////////////////////////////////////////////////////////
    String host;
    /**
     * Set by run from the posted path; the file is created and written there once the read
     * completes.
     */
    FilePath path;
    /**
     * Recorded only for logging; it becomes "unknown" when run gets no context.
     */
    String user;

    public void run( Context cx ) throws Exception
    {
        // Reset at the start of each read request and cleared only by a non-empty data reply.
        boolean error = true;

        // Rejects a job built with the zero-argument constructor, which has no device.
        if ( device == null )
            throw new IllegalStateException( "Must submit thru PupDevice.submitUploadRegionJob()" );

        int fsid = params.getPostSessionId();
        // The session id from the parameters selects the Fox session whose file channel receives
        // the result; an unknown id throws before any device traffic.
        FoxSession session = Fox.getSession(fsid);
        if (session == null)
            throw new Exception("Invalid fox session id: " + fsid);

        BFileChannel fc = ((BFoxConnection)session.conn()).getChannels().getFileChannel();
        host = session.getRemoteHost();
        path = new FilePath(params.getPostPath());
        user = cx == null ? "unknown" : "" + cx.getUser();

        logMessage("Host: " + host);
        logMessage("Path: " + path);
        logMessage("User: " + user);

        int regionNo = params.getRegionNumber();
        // Goes to standard output, not to the job or network log.
        System.out.println("uploading region number "+regionNo);

        String regionName = params.getRegionName();
        // This size fixes both the buffer length and the loop bound, so the saved file always has
        // exactly this many bytes.
        int maxSizeOfRegion = params.getRegionSize();

        String errorCode = "";

        byte[] regionBytes = new byte[ maxSizeOfRegion ];

        // Defaults to the unit number and is replaced below only if the serial-number hello is
        // acknowledged.
        int targetDeviceNo = device.getUnitNumber();
        if( !isAlive() ) return;

        logMessage( "Preparing to upload region " + params.getRegionName()
                        + " to file " + params.getPostPath() );

        progress( 0 );
        // Setting bit 0x8000 over the serial number forms the serial-number style address used
        // when the device acknowledges.
        PupHelloMessage helloMsg  = new PupHelloMessage( 0x8000 | device.getSerialNumber() );

        PupResponse msg = (PupResponse)network.sendSync( helloMsg );

        // if the device acknowledges, address it by serial number
        if( msg != null && msg.getIn().verifyChecksum() && (msg instanceof PupAckResponse) )
        {
            targetDeviceNo = 0x8000 | device.getSerialNumber();
        }

        int buffLen = 0;
        int rlen;
        PupRegionDataResponse regRsp;
        PupReadRegionDataMessage rrdm;
        int bytesRead = 0;

        // A region size of zero sends no requests and produces an empty file.
        while( bytesRead < maxSizeOfRegion )
        {
            error = true;

            // For a 1300-byte region, the requests are 512 bytes at offset 0, then 512 at offset
            // 512, then 276 at offset 1024.
            rlen = ( maxSizeOfRegion - bytesRead );

            // buffer lengths sent in the upload message are capped at 512 bytes
            if( rlen > 512 ) rlen = 512;

            // Each request starts at bytesRead, so a short reply is followed by a request for the
            // bytes it left out.
            rrdm = new PupReadRegionDataMessage( targetDeviceNo, regionNo,
                                                 bytesRead, rlen );

            // give extra time to this request, using the network's retry count
            msg = (PupResponse)network.sendSync( rrdm, BRelTime.make( network.getResponseTimeout().getMillis() * 3 ), network.getRetryCount() );

            if( msg != null )
            {
                if( msg.getIn().verifyChecksum() )
                {
                    if( msg instanceof PupRegionDataResponse )
                    {
                        regRsp = ( PupRegionDataResponse )msg;
                        System.out.println("  --regRsp.getBytes().length:"+regRsp.getBytes().length);
                        System.out.println("  --regRsp.getOffset():"+regRsp.getOffset());

                        // A reply can be shorter than requested; bytesRead advances by what
                        // actually arrived.
                        buffLen = regRsp.getBytes().length;
                        try
                        {
                            // The copy uses the offset from the reply rather than bytesRead; an
                            // offset plus length beyond the region size throws and is handled
                            // below.
                            System.arraycopy( regRsp.getBytes(), 0, regionBytes, regRsp.getOffset(), buffLen );
                            // An empty reply counts as failure, which stops the loop from
                            // repeating a request that makes no progress.
                            error = ( buffLen == 0 );
                            bytesRead += buffLen;
                        }
                        catch( Exception e )
                        {
                            // The failure message carries whatever errorCode held before this
                            // reply.
                            System.out.println("failed arraycopy");
                            e.printStackTrace();
                            failed( new Throwable( "error writing region data: " + errorCode ) );
                            return;
                        }
                    }
                    // Whatever is stored in errorCode only matters when error is still set.
                    if( msg instanceof PupErrorResponse )
                    {
                        errorCode = ( ( PupErrorResponse )msg ).getError();
                    }
                    else
                    {
                        errorCode = "incorrect response message type";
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
            // The first failed piece ends the job before anything is written to the file.
            if( error )
            {
                failed( new Throwable( "error writing region data: " + errorCode ) );
                return;
            }


        }
        // The whole region is in memory at this point; the remaining step is saving it.
        progress( 90 );

        logMessage( "finished uploading region:" + regionNo + '(' + regionName + ')' );

        // The file is created at the posted path before being opened for writing through the same
        // channel.
        fc.makeFile(null, path);
        OutputStream out = fc.write(new BFoxFileStore(null, path));
        // The stream is closed even if the write throws.
        try { out.write(regionBytes); }
        finally { out.close(); }

        logMessage( "saved region:" + regionNo + '(' + regionName + ") to file " );

        // Reached only after the file has been written and closed.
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
            network.getLog().message( "Upload Region Job:" + message );
            network.getLog().setSeverity( currSev );
        }
    }

}
