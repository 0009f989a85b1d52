package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupHelloMessage
 */
public class
        PupHelloMessage
        extends PupMessage
        implements AaPupConst
{

    void writeBytes(PupOutputStream out) {
        // There is no payload, so the length byte is the bare 5.
        out.write(5);
        out.write(MSGTYP_SAY_HELLO);
    }

    /**
     * Always decodes the reply as an ack, whatever its type byte and regardless of
     * getResponseExpected().
     */
    PupResponse getResponse(PupReceivedMessage prm) {
        return new PupAckResponse(prm);
    }

    public
        PupHelloMessage(int pupInstance)
        {
            super(pupInstance);
        }
        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupHelloMessage to " + getUnitNumber() );
            return buffer.toString();
        }
}
