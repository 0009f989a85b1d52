package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;

/**
 * This is the response message to a read attribute command
 * for a numeric attribute.  The attribute name, the data type
 * and the value are extracted from the data stream; the value
 * is decoded according to the PUP data type, the inverse of
 * PupWriteAttributeMessage.convertData.
 */
public class PupNumericDataResponse extends PupResponse implements AaPupConst
{

/*
Attribute Name (2 bytes, the first/last attribute flags in the high bits)
Data Type (8 bit PUP data type code)
Data (the bytes up to the checksum, least significant first)
*/

// Accessor Methods

   public String getAttributeName() { return attributeName; }
   public int getDataType() { return dataType; }
   public boolean isFirst() { return getIn().isFirst(); }
   public boolean isLast() { return getIn().isLast(); }

   public BDouble getDouble() { return BDouble.make(value); }

   /**
    * True when the value is not zero.
    */
   public BBoolean getBoolean() { return BBoolean.make(value != 0); }

   /**
    * The time ("HH:MM", "HH:MM:SS") or date ("M/D/YYYY") text
    * for those types, otherwise the number's text.
    */
   public BString getString()
   {
      if (text != null) return BString.make(text);
      if (value == Math.rint(value) && Math.abs(value) < 1E15) return BString.make(Long.toString((long)value));
      return BString.make(Double.toString(value));
   }

   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupNumericDataResponse:() from " + getIn().getUnitNumber() + '\n');
      s.append("  attributeName:" + attributeName + '\n');
      s.append("     is first attribute:" + isFirst());
      s.append("     is last attribute :" + isLast());
      s.append("  data type    :" + Integer.toHexString(dataType) + '\n');
      s.append("  value        :" + getString().getString());
      return s.toString();
   }

// Decoding

   private final void decode()
   {
      long raw = 0;
      for (int i = data.length - 1; i >= 0; i--) raw = (raw << 8) | (data[i] & 0xFF);
      value = raw;
      switch (dataType)
      {
         case PUP_DT_IEEE_FLOAT:
            value = Double.parseDouble(Float.toString(Float.intBitsToFloat((int)raw)));
            break;
         case PUP_DT_PACKED_BCD:
            value = 0;
            for (int i = data.length - 1; i >= 0; i--) value = value * 100 + bcd(i);
            break;
         case PUP_DT_BCD_HM:
            value = bcd(0) * 3600 + bcd(1) * 60;
            text = two(bcd(0)) + ':' + two(bcd(1));
            break;
         case PUP_DT_BCD_HMS:
            value = bcd(0) * 3600 + bcd(1) * 60 + bcd(2);
            text = two(bcd(0)) + ':' + two(bcd(1)) + ':' + two(bcd(2));
            break;
         case PUP_DT_BINARY_DATE:
            text = (data[1] & 0xFF) + "/" + (data[0] & 0xFF) + '/' + ((data[2] & 0xFF) | (data[3] & 0xFF) << 8);
            break;
         case PUP_DT_BCD_DATE:
            text = bcd(1) + "/" + bcd(0) + '/' + (bcd(3) * 100 + bcd(2));
            break;
         default:
            // scaled types: the even ones unsigned, the odd ones signed 32 bit
            if (dataType >= PUP_DT_UNSIGNED_0_10)
               value = ((dataType & 1) == 0 ? raw : (int)raw) / Math.pow(10, (PUP_DT_SIGNED_10_0 - dataType) / 2);
      }
   }

   private final int bcd(int i) { return i < data.length ? (data[i] >> 4 & 0x0F) * 10 + (data[i] & 0x0F) : 0; }

   private static String two(int n) { return n < 10 ? "0" + n : Integer.toString(n); }

   String attributeName = getIn().readAttributeName();
   int dataType = getIn().read();
   byte[] data = getIn().readBytes();
   double value;
   String text;

// Constructor

   public PupNumericDataResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
      decode();
   }

}
