/*
 * Builds a request that acknowledges a transaction number, and maps the controller's reply to an
 * acknowledgement or an error response.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupAcknowledgeTransactionMessage
 */
public class
        PupAcknowledgeTransactionMessage
        extends PupMessage
        implements AaPupConst
{
    private int    transaction;

    void writeBytes(PupOutputStream out) {
        // The length byte 7 counts the five header bytes that PupInputStream parses (start byte,
        // two unit bytes, length, command) plus the two transaction bytes. writeInt sends the low
        // byte first.
        out.write(7);
        out.write(MSGTYP_ACK_TRANSACTION);
        out.writeInt(transaction);
    }

    PupResponse getResponse(PupReceivedMessage prm) {
        if (getResponseExpected() == false)
        {
            return null;
        }

        // Index 4 is the command byte of the received frame. Any type other than an
        // acknowledgement is reported as an error response.
        if (prm.getData()[4] == MSGTYP_ERROR_RSP)
        {
            return new PupErrorResponse(prm);
        }
        else if (prm.getData()[4] == MSGTYP_ACK_RSP)
        {
            return new PupAckResponse(prm);
        }
        else
        {
            return new PupErrorResponse(prm);  //TODO: something more accurate to report unexpected response
        }
    }

    public
        PupAcknowledgeTransactionMessage( int pupInstance, int trans )
        {
            super(pupInstance);
            transaction   = trans;
        }
        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupAcknowledgeTransactionMessage " + transaction );
            return buffer.toString();
        }
}
