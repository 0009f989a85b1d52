package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the response message to an offset region
 * data read command. The raw data is extracted from
 * the message stream.
 */
public class PupRegionDataResponse extends PupResponse implements AaPupConst
{
	
/*
Region Number
Starting Offset
Number of Bytes Read
Data
*/
   int regionNumber = getIn().read();
   int offset = getIn().readInt();
   byte[] bytes = getIn().readBytes();

   public int getRegionNumber() { return regionNumber; }
   public int getOffset() { return offset; }
   public byte [] getBytes() { return bytes; }
   
   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupRegionDataResponse:() from " + getIn().getUnitNumber() + '\n');
      s.append("  region number   :" + regionNumber + '\n');
      s.append("  offset          :" + offset + '\n');
      s.append("  bytes read      :" + bytes.length + '\n');
      return s.toString();
   }
   
// Constructor

   public PupRegionDataResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
   }

}
