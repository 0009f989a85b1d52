package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupWriteRegionDataMessage is used to Write region data.
 *
 */
public
class PupWriteRegionDataMessage
    extends PupMessage
    implements AaPupConst
{
    /**
     * data is copied so that later changes to the caller's array do not alter the message. A null
     * array throws NullPointerException.
     */
    public              PupWriteRegionDataMessage(int unitNumber, int regionNumber, int offset, byte[] data) {
        super(unitNumber);
        this.regionNumber       = regionNumber;
        this.offset             = offset;
        byte[] newData          = new byte[data.length];
        System.arraycopy(data, 0, newData,   0, data.length);
        this.data               = newData;
    }

    /**
     * Get the region number to write.
     */
    public int  getRegionNumber()                           { return regionNumber; }

    /**
     * Set the region number to write.
     */
    public void setRegionNumber(int regionNumber)           { this.regionNumber = regionNumber; }

    /**
     * Get the offset in the region to write.
     */
    public int  getOffset()                                 { return offset; }

    /**
     * Set the offset in the region to write.
     */
    public void setOffset(int offset)                       { this.offset = offset; }

    /**
     * Get the data to write.
     */
    public byte[]       getData()                           { return data; }

    /**
     * Set the data to write.
     */
    public void         setData(byte[] data)                { byte[] newData = new byte[data.length]; System.arraycopy(data, 0, newData, 0, data.length); this.data = newData; }

    /////////////////////////////////////////////////////////////////
    // implementation
    /////////////////////////////////////////////////////////////////

    /**
     * Send data.
     */
    void writeBytes(PupOutputStream dout) {
        dout.write(0);
        dout.write(MSGTYP_WRITE_REGION_DATA);
        // The length written grows with the payload: it is data.length plus 10, so a 4-byte
        // payload sends 14.
        dout.writeInt(data.length+10);
        dout.write(regionNumber);
        dout.writeInt(offset);
        dout.write(data);
    }

    /**
     * Get the response associated with this message from the received message.
     */
    PupResponse getResponse(PupReceivedMessage received) {
        // Byte 4 holds the reply type. Only an ack maps to PupAckResponse; every other type
        // becomes PupErrorResponse.
        if (!getResponseExpected()) return null;

        if (received.getData()[4] == MSGTYP_ERROR_RSP)
            return new PupErrorResponse(received);
        if (received.getData()[4] == MSGTYP_ACK_RSP)
            return new PupAckResponse(received);
        return new PupErrorResponse(received);
    }

    /**
     * Returns a string debugging information.
     */
    public String       toString() { return "PupWriteRegionDataMessage::unit:" + unitNumber + " region number:" + regionNumber + " offset:" + offset; }

    private int         regionNumber;
    private int         offset;
    private byte[]      data;
}
