/*
 * Abstract base for PUP request messages that builds the outgoing frame and hands the reply to a
 * subclass. toBytes writes the unit number (with 0x8000 set when alterAddress is on), then the
 * subclass payload from writeBytes, then a checksum, and caches the result. write and
 * toDebugString both go through toBytes. toResponse casts the received message and passes it to
 * the subclass's getResponse. A unit number of 0xFFFF marks a broadcast, for which no response is
 * expected.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.util.ByteArrayUtil;

/**
 * PupMessage
 */
public abstract class
PupMessage
       extends Message
       implements AaPupConst
{
        protected int              unitNumber;
        protected PupOutputStream pupout;
        /**
         * Frame cached by the first toBytes call; later changes to unitNumber are not reflected in
         * bytes already built.
         */
        private   byte[]          byteMsg;
           // When set, the unit number is sent with its high bit (0x8000) set.
        private   boolean         alterAddress;

        public int getUnitNumber() { return(unitNumber); }

        public void setAddress(int pupInstance)
        {
            unitNumber = pupInstance;
            if(unitNumber == 0xFFFF) setResponseExpected(false);  // broadcast messages never response
        }

        public void write(OutputStream out) {
            try {
                // An IOException is only printed here, so the caller gets no error from a failed
                // send.
                out.write(toBytes());
             }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        public final Message toResponse(ReceivedMessage prm) {
                // The received message must be a PupReceivedMessage, or the cast throws
                // ClassCastException.
                return (getResponse((PupReceivedMessage)prm));
            }

        abstract PupResponse getResponse(PupReceivedMessage prm);

        void readBytes(PupInputStream in) {
        }

        byte[] toBytes() {
            if (byteMsg == null)
            {
                pupout = PupOutputStream.make();

                // For example, unit 5 with alterAddress on is written as 0x8005, and with it off
                // as 5.
                if(alterAddress)
                       pupout.writeInt(0x8000 | unitNumber);
                else   pupout.writeInt(unitNumber);

                writeBytes(pupout);
                pupout.writeChecksum();
                byteMsg = pupout.toByteArray();
            }
            return byteMsg;
        }
        abstract void writeBytes(PupOutputStream out);

        public String toDebugString() {
            StringBuffer sb = new StringBuffer("PUP Tx:");
            // Calling this before any send builds and caches the frame early.
            sb.append(ByteArrayUtil.toHexString(toBytes()));
            return sb.toString();

        }

        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupMessage:" ).append( "\n" );

            return buffer.toString();
        }

        public
        PupMessage( int pupInstance )
        {
            setAddress(pupInstance);
            if(pupInstance == 0xFFFF)  setResponseExpected(false);  // broadcast messages never response
        }

        public
        PupMessage( int pupInstance , boolean alterAddr )
        {
            alterAddress = alterAddr;
            setAddress(pupInstance);

            if(pupInstance == 0xFFFF)  setResponseExpected(false);  // broadcast messages never response

        }
}
