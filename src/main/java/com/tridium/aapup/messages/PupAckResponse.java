/*
 * Decodes an acknowledgement reply from a controller. The region count and the status byte are
 * read from getIn() by field initializers, which Java runs after super(prm) returns and in textual
 * order, so the count is always taken before the status byte. The constructor then splits the
 * status byte into three flags. The alarm record starts null until a caller attaches one.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import javax.baja.alarm.BAlarmRecord;

/**
 * PupAckResponse
 */
public class
 PupAckResponse
        extends PupResponse
        implements AaPupConst
{
    /**
     * Must stay declared above statusFlags, because swapping the two declarations swaps which
     * input byte each field receives.
     */
    int     numberOfRegions     = getIn().read();
    int     statusFlags         = getIn().read();
    boolean timeSyncRequested,
            tokenPassRequested,
            version8Supported;

    BAlarmRecord alarmRecord;

    public
        PupAckResponse( PupReceivedMessage prm )
        {
            super( prm );
            // Runs in the constructor body, after the field initializers have already filled
            // statusFlags.
            decodeStatusFlags( statusFlags );
            alarmRecord = null;
        }

    public int        getNumberOfRegions() { return numberOfRegions; }
    public int        getStatusFlags()     { return statusFlags; }

    public boolean isTimeSyncRequested()   { return timeSyncRequested; }
    public boolean isTokenPassRequested()  { return tokenPassRequested; }
    public boolean isVersion8Supported()   { return version8Supported; }

    // bit 1: time sync, bit 2: token pass, bit 3: version 8 support
    private final void decodeStatusFlags( int input )
    {
        // Bits are counted from zero, so bit 0 (0x01) and bits above 0x08 are ignored. For
        // example, statusFlags 0x0A sets time sync and version 8 support and clears token pass.
        timeSyncRequested = false;
        if( ( input & 0x02 ) == 0x02 )      timeSyncRequested = true;

        tokenPassRequested = false;
        if( ( input & 0x04 ) == 0x04 )      tokenPassRequested = true;

        version8Supported = false;
        if( ( input & 0x08 ) == 0x08 )      version8Supported = true;
    }

    /**
     * This method creates a textual description of the response as a
     * <CODE>String</CODE> object.
     * @return the <CODE>String</CODE> object created.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append( "PupAckResponse:() from " + getIn().getUnitNumber() + '\n' );

        buffer.append( "  numberOfRegions:" + numberOfRegions + '\n' );
        buffer.append( "  status byte    :" + statusFlags + '\n' );

        buffer.append( timeSyncRequested  ? "      Time sync requested" : "      Time sync not requested" );
        buffer.append( tokenPassRequested ? "      Token pass requested" : "      Token pass not requested" );
        buffer.append( version8Supported  ? "      Version 8 Supported" : "      Version 8 Not Supported" );

        return (buffer.toString());
    }

    public void setAlarmRecord( BAlarmRecord dat )
    {
        this.alarmRecord = dat;
    }

    public BAlarmRecord getAlarmRecord()
    {
        return this.alarmRecord;
    }
}
