/*
 * Builds a PUP write-attribute request for one channel attribute, turning a double or a BAbsTime
 * into exactly four data bytes whose layout depends on the attribute type. Each constructor fills
 * only one source: the double and boolean forms set data and leave timedata null, while the time
 * form sets timedata and leaves data at 0.0. writeBytes sends a fixed leading byte, the opcode,
 * the channel and the attribute, then calls convertData to refresh outData before copying its four
 * bytes out, so the bytes always reflect the current fields. getResponse maps the reply to an ack
 * or an error response.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import javax.baja.sys.BAbsTime;

/**
 * Used to write an individual object attribute.
 *
 */
public
class PupWriteAttributeMessage
    extends PupMessage
    implements AaPupConst
{
        /**
         * Numeric form: writeData is stored raw and only scaled or encoded at send time, so the
         * same value yields different bytes for different attribute types.
         */
        public              PupWriteAttributeMessage(int unitNumber,int channel,String attribute,int attributeType,double writeData) {
                super(unitNumber);
                initOutData();
                this.channel = channel;
                this.attribute = attribute;
                this.attributeType = attributeType;
                this.data = writeData;
        }

        /**
         * Date form, meant for the binary and BCD date types; any numeric attribute type sent
         * through it encodes data as 0.0.
         */
        public              PupWriteAttributeMessage(int unitNumber, int channel, String attribute, int attributeType,BAbsTime timedata)
        {
                super(unitNumber);
                initOutData();
                this.channel = channel;
                this.attribute = attribute;
                this.attributeType = attributeType;
                this.timedata = timedata;
        }

        /**
         * Boolean form stores true as 1.0 and false as 0.0, so it goes through the same numeric
         * conversion as the first constructor.
         */
        public              PupWriteAttributeMessage(int unitNumber,int channel,String attributeName, int attributeType, boolean writeData) {
                super(unitNumber);
                initOutData();
                this.channel    = channel;
                this.attribute  = attributeName;
                this.attributeType   = attributeType;
                this.data       = writeData ? 1.0 : 0.0;
        }

        /**
         * Allocates the four output bytes, zero-filled; each constructor calls it first so
         * convertData can index outData directly.
         */
        private final void  initOutData()                       { outData = new int[4]; }
        /**
         * Get the attribute to write.
         */
        public String       getAttribute()                      { return attribute; }

        /**
         * Set the attribute to write.
         */
        public void         setAttribute(String attribute)      { this.attribute = attribute.substring(0, 2); }

        /**
         * Get the object channel.
         */
        public int    getChannel()                        { return channel; }

        /**
         * Set the object channel.
         */
        public void         setChannel(int channel)             { this.channel = channel; }

        /////////////////////////////////////////////////////////////////
        // implementation
        /////////////////////////////////////////////////////////////////

        /**
         * Send opcode, channel, attribute and the four data bytes.
         */
        void writeBytes(PupOutputStream dout)
        {
                dout.write(13);
                dout.write(MSGTYP_WRITE_ATTR);
                dout.writeInt(channel);
                dout.writeAttribute(attribute, false, false);
                // Conversion runs here, just before the bytes are copied, because the constructors
                // never fill outData.
                convertData();
                for (int i=0; i<4; ++i)
                        dout.write(outData[i]);
        }

        /**
         * Fills the four entries of outData, least significant byte first for the binary forms,
         * choosing the encoding from attributeType; nothing is returned.
         */
        public void         convertData()
        {
                int i;
                long l;

                switch (attributeType) {
                case PUP_DT_ANSI_X34:
                        // Text attribute type: the value is ignored and all four bytes get the
                        // same fixed value 32.
                        outData[0] = 32;
                        outData[1] = 32;
                        outData[2] = 32;
                        outData[3] = 32;
                        break;
                case PUP_DT_IEEE_FLOAT:
                        // Single-precision bits, low byte first: 1.0 gives bits 0x3F800000 and
                        // bytes 0x00, 0x00, 0x80, 0x3F. Narrowing the double to float can lose
                        // precision.
                        i = Float.floatToIntBits((float)data);
                        outData[0] = i         & 0xff;
                        outData[1] = i >>>  8  & 0xff;
                        outData[2] = i >>> 16  & 0xff;
                        outData[3] = i >>> 24  & 0xff;
                        break;
                case PUP_DT_BINARY_DATE:
                        // binary date: day, month, year low byte, year high byte
                        int day=0,month=0,year=0;
                        // Without a time, as after the numeric constructors, all four bytes are
                        // zero.
                        if (timedata==null)
                        {
                                outData[0] = outData[1] = outData[2] = outData[3] = 0;
                                break;
                        }

                        year = timedata.getYear();
                        // Month ordinals start at zero, so one is added to give 1 through 12.
                        month = timedata.getMonth().getOrdinal()+1;
                        day = (int) timedata.getDay();

                        outData[0] = (day & 0xFF);
                        outData[1] = (month & 0xFF);
                        // The year is split low byte then high byte: a year value of 0x0123 gives
                        // 0x23 then 0x01.
                        outData[2] = (year & 0xFF); year >>>= 8;
                        outData[3] = (year & 0xFF);
                        break;
                case PUP_DT_BCD_DATE:
                        // BCD date
                        int day2=0,month2=0,year2=0;
                        if (timedata==null)
                        {
                                outData[0] = outData[1] = outData[2] = outData[3] = 0;
                                break;
                        }

                        year2 = timedata.getYear();
                        month2 = timedata.getMonth().getOrdinal()+1;
                        day2 = (int) timedata.getDay();

                        // Two decimal digits per byte, tens in the high nibble: day 25 becomes
                        // 0x25, month 9 becomes 0x09, and a year value of 1234 becomes 0x34 then
                        // 0x12.
                        outData[0] = day2 % 10 | day2 / 10 << 4;
                        outData[1] = month2 % 10 | month2 / 10 << 4;
                        outData[2] = year2 % 10 | year2 / 10 % 10 << 4;
                        outData[3] = year2 / 100 % 10 | year2 / 1000 << 4;
                        break;
                case PUP_DT_PACKED_BCD:
                        // The value is truncated to a whole number and its eight lowest decimal
                        // digits are packed two per byte, lowest pair first: 12345678 gives 0x78,
                        // 0x56, 0x34, 0x12; higher digits are dropped.
                        l = (long)data;
                        outData[0] = (int)(l % 10);
                        outData[0] |= (int)(((l / 10) % 10) << 4);
                        outData[1] = (int)((l / 100) % 10);
                        outData[1] |= (int)(((l / 1000) % 10) << 4);
                        outData[2] = (int)((l / 10000) % 10);
                        outData[2] |= (int)(((l / 100000) % 10) << 4);
                        outData[3] = (int)((l / 1000000) % 10);
                        outData[3] |= (int)(((l / 10000000) % 10) << 4);
                        break;
                case PUP_DT_BCD_HM:
                        // data is read as a count of seconds and hours and minutes go out as BCD:
                        // 3725 seconds is 1 hour 2 minutes, giving 0x01, 0x02, 0x00, 0x00.
                        l = (long)data;
                        outData[0] = (int)(l / 3600) / 10 << 4 | (int)(l / 3600) % 10;
                        outData[1] = (int)(l % 3600 / 60) / 10 << 4 | (int)(l % 3600 / 60) % 10;
                        outData[2] = 0x00;
                        outData[3] = 0x00;
                        break;
                case PUP_DT_BCD_HMS:
                        l = (long)data;
                        outData[0] = (int)(l / 3600) / 10 << 4 | (int)(l / 3600) % 10;
                        outData[1] = (int)(l % 3600 / 60) / 10 << 4 | (int)(l % 3600 / 60) % 10;
                        // Seconds fill the third byte: 3725 gives 0x01, 0x02, 0x05, 0x00.
                        outData[2] = (int)(l % 3600 % 60) / 10 << 4 | (int)(l % 3600 % 60) % 10;
                        outData[3] = 0x00;
                        break;
                case PUP_DT_TEXT_BITMAP:
                case PUP_DT_CHANNEL_MAP:
                        // Bitmap and map values are rounded and sent as a plain 32-bit integer
                        // with no scaling.
                        convert(data);
                        break;
                // scaled values; the even-numbered types clamp negatives to zero
                case PUP_DT_UNSIGNED_0_10:
                        // Unsigned types replace any negative value with zero; other values are
                        // multiplied by a power of ten fixed by the type, from 1E10 here down to 1
                        // for the 10_0 types.
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1E10);
                        break;
                case PUP_DT_SIGNED_0_10:
                        // With a factor of 1E10, any value of magnitude 1 or more rounds to more
                        // than 32 bits, and convert keeps only the low 32.
                        convert(data * 1E10);
                        break;
                case PUP_DT_UNSIGNED_1_9:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1E09);
                        break;
                case PUP_DT_SIGNED_1_9:
                        convert(data * 1E09);
                        break;
                case PUP_DT_UNSIGNED_2_8:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1E08);
                        break;
                case PUP_DT_SIGNED_2_8:
                        convert(data * 1E08);
                        break;
                case PUP_DT_UNSIGNED_3_7:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1E07);
                        break;
                case PUP_DT_SIGNED_3_7:
                        convert(data * 1E07);
                        break;
                case PUP_DT_UNSIGNED_4_6:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1E06);
                        break;
                case PUP_DT_SIGNED_4_6:
                        convert(data * 1E06);
                        break;
                case PUP_DT_UNSIGNED_5_5:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 100000.0);
                        break;
                case PUP_DT_SIGNED_5_5:
                        convert(data * 100000.0);
                        break;
                case PUP_DT_UNSIGNED_6_4:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 10000.0);
                        break;
                case PUP_DT_SIGNED_6_4:
                        convert(data * 10000.0);
                        break;
                case PUP_DT_UNSIGNED_7_3:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 1000.0);
                        break;
                case PUP_DT_SIGNED_7_3:
                        convert(data * 1000.0);
                        break;
                case PUP_DT_UNSIGNED_8_2:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 100.0);
                        break;
                case PUP_DT_SIGNED_8_2:
                        // Example: 12.34 times 100 rounds to 1234, sent as 0xD2, 0x04, 0x00, 0x00.
                        convert(data * 100.0);
                        break;
                case PUP_DT_UNSIGNED_9_1:
                        if (data < 0.0) convert(0.0);
                        else convert(data * 10.0);
                        break;
                case PUP_DT_SIGNED_9_1:
                        convert(data * 10.0);
                        break;
                case PUP_DT_UNSIGNED_10_0:
                        if (data < 0.0) convert(0.0);
                        else convert(data);
                        break;
                case PUP_DT_SIGNED_10_0:
                        // Negative values pass through here: -3.7 rounds to -4 and goes out as
                        // 0xFC, 0xFF, 0xFF, 0xFF, while the unsigned type above would send four
                        // zero bytes.
                        convert(data);
                        break;
                default:
                        // Unlisted types leave outData as it was, so the bytes sent are whatever
                        // an earlier conversion or the initial zero fill left.
                        break; // not implemented, not numeric
                } // switch (attribute_type)
        }

        private final void  convert(double data) {
                // Math.round rounds half up to a long; only its low 32 bits are sent, least
                // significant byte first, so negatives appear in two's complement.
                long l=Math.round(data);

                outData[0] = (int)(l         & 0xff);
                outData[1] =     (int)(l >>>  8 ) & 0xff;
                outData[2] =     (int)(l >>> 16 ) & 0xff;
                outData[3] =     (int)(l >>> 24 ) & 0xff;
        }

        /**
         * Get the response associated with this message from the received message.
         */
        PupResponse getResponse(PupReceivedMessage received)
        {
                // When the message was sent without expecting a reply, nothing is parsed and
                // callers get null.
                if (!getResponseExpected()) return null;

                // The reply type is read from byte 4 of the received data; anything other than an
                // ack, including an unknown type, becomes an error response.
                if (received.getData()[4] == MSGTYP_ERROR_RSP)
                        return new PupErrorResponse(received);
                if (received.getData()[4] == MSGTYP_ACK_RSP)
                        return new PupAckResponse(received);
                return new PupErrorResponse(received);
        }

        /**
         * Returns a string debugging information.
         */
        public String       toString() { return "PupWriteAttributeMessage::unit:" + unitNumber + " [" + channel + ':' + attribute+ ']'; }

    /**
     * attribute is sent as the constructor received it; channel, attributeType and the source
     * value feed convertData on each send, and outData is the four-byte buffer it fills.
     */
    private String  attribute;
    private int     channel;
    private int     attributeType;
    private double  data;
    private int[]   outData;
    private BAbsTime timedata;
}
