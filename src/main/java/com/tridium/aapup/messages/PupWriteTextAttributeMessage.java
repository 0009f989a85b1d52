package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * Used to write an individual text attribute.
 *
 */
public
class PupWriteTextAttributeMessage
    extends PupMessage
    implements AaPupConst
{
    /**
     * The text is trimmed here, so surrounding whitespace is neither sent nor counted in the
     * length byte. A null text throws NullPointerException.
     */
    public          PupWriteTextAttributeMessage(int unitNumber, int channel, String attribute, String data) {
        super(unitNumber);
        this.channel    = channel;
        this.attribute  = attribute;
        strData       = data.trim();
    }

    /**
     * Get the attribute to write.
     */
    public String       getAttribute()                      { return attribute; }

    /**
     * Set the attribute to write.
     */
    public void         setAttribute(String attribute)      { this.attribute = attribute.substring(0, 2); }

    /**
     * Get the text object channel.
     */
    public int    getChannel()                        { return channel; }

    /**
     * Set the text object channel.
     */
    public void         setChannel(int channel)             { this.channel = channel; }

    /////////////////////////////////////////////////////////////////
    // implementation
    /////////////////////////////////////////////////////////////////

    /**
     * Send length, opcode, channel, attribute and string.
     */
    void writeBytes(PupOutputStream dout) {
        // The first byte is 9 plus the trimmed text length, so "ON" gives 11.
        dout.write(9 + strData.length());
        dout.write(MSGTYP_WRITE_TXT_ATTR);
        dout.writeInt(channel);
        dout.writeAttribute(attribute,false, false);
        dout.writeString(strData);
    }

    /**
     * Get the response associated with this message from the received message.
     */
    PupResponse getResponse(PupReceivedMessage received) {
        // Byte 4 holds the reply type. Anything that is not an ack becomes PupErrorResponse.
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
    public String       toString() { return "PupWriteTextAttributeMessage::unit:" + unitNumber + " [" + channel + ':' + attribute + ']'; }

    private int         channel;
    private String      attribute;
    private String      strData;
}
