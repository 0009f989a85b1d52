/*
 * Builds a request that either frees a region or unlocks it, chosen by the action flag, and maps
 * the reply to an acknowledgement or an error response.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupFreeRegionMessage
 */
public class
    PupFreeRegionMessage
        extends PupMessage
        implements AaPupConst
{
    private int     regionNumber;
    /**
     * True means free the region and false means unlock it, as toString describes, and it is sent
     * as the byte 1 or 0.
     */
    private boolean action;

    public
        PupFreeRegionMessage( int pupInstance, int in_regionNumber, boolean in_action )
        {
            super(pupInstance);
            regionNumber  = in_regionNumber;
            action        = in_action;
        }
    public int      getRegionNumber()           { return(regionNumber);     }
    public void     setRegionNumber(int in)
        {
            regionNumber = in;
            // Clamped to 0..255 because the number is sent as one byte, so 300 becomes 255.
            if(in < 0)                      regionNumber = 0x00;
            if(in > 255)                    regionNumber = 0xFF;
        }

    public boolean  getAction()                 { return(action);           }
    public void     setAction(boolean in)       { action = in;              }

    void writeBytes(PupOutputStream out) {
        // 7 covers the five header bytes plus the region byte and the action byte.
        out.write(7);
        out.write(MSGTYP_FREE_REGION);
        out.write(regionNumber);
        out.write((action ? 1 : 0));
    }

    PupResponse getResponse(PupReceivedMessage prm) {
        // When no response is expected, null is returned and prm is not examined.
        if (getResponseExpected() == false)
        {
            return null;
        }

        // Index 4 is the command byte, and an acknowledgement is the only success reply.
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

        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupFreeRegionMessage::" );
            buffer.append( "unit:" ).append( unitNumber ).append( " " );
            buffer.append( "regionNumber:" ).append( regionNumber ).append( " " );
            buffer.append( "action:" ).append( action ? "free region" : " unlock region" );
            return buffer.toString();
        }
}
