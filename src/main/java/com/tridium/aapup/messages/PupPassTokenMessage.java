/*
 * Builds a token-pass request carrying the unit number the token should return to. No reply is
 * expected, so the constructor clears the response flag and getResponse always returns null.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

public class
        PupPassTokenMessage
        extends PupMessage
        implements AaPupConst
{
    private int     masterUnitNumber;

    void writeBytes(PupOutputStream out) {
        // 7 covers the five header bytes plus the two-byte return unit number, which is sent low
        // byte first.
        out.write(7);
        out.write(MSGTYP_PASS_TOKEN);
        out.writeInt(masterUnitNumber);
        }

    PupResponse getResponse(PupReceivedMessage prm) {
        return null;
    }

        public
            PupPassTokenMessage( int pupInstance, int returnTo )
            {
                super(pupInstance);
                masterUnitNumber = returnTo;
                setResponseExpected(false);
            }
        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupPassTokenMessage from " + masterUnitNumber + " to " + getUnitNumber() );
            return buffer.toString();
        }
}
