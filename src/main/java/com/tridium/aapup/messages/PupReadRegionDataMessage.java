package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the command message that requests the binary
 * data stored in a region (usually one of the data files).
 * The message must contain a target region number, a starting offset,
 * and the number of bytes to be read.  These parameters are
 * found in the PUP command message.
 */
public class PupReadRegionDataMessage extends PupMessage implements AaPupConst
{ 

/*
this is the command message that requests the data stored in
a region number. The message must contain a target region 
number, the starting offset to read and the number of bytes
to read.

   byte     command type
   byte     command
(numbers are stored in high-to-low byte order)
(strings are NULL terminated)
*/
   
   private int regionNumber;
   private int offset;
   private int numBytes;
   
   public int getRegionNumber() {return regionNumber;}
   public void setRegionNumber(int regionNumber)
   {
      this.regionNumber = regionNumber;
      // The region number goes out as a single byte, so this setter clamps it to 0..255. For
      // example, 300 becomes 255 and -4 becomes 0. The constructor stores its argument as given,
      // without this clamp.
      if (regionNumber < 0)
      {
         this.regionNumber = 0;
      }
      if (regionNumber > 255)
      {
         this.regionNumber = 255;
      }
   }
   
   public int getOffset() {return offset;}
   public void setoffset(int offset) {this.offset = offset;}
   
   public int getNumBytes() {return numBytes;}
   public void setNumBytes(int numBytes) {this.numBytes= numBytes;}

// Command Mapping Method

   void writeBytes(PupOutputStream out)
   {
      out.write(10);            // Command Type: file
      out.write(MSGTYP_READ_REGION_DATA); // Command: Read Region Data
      out.write(regionNumber);  // Region Number: byte
      // Offset and byte count are both 32-bit integers in high-to-low byte order.
      out.writeInt(offset);     // Offset - integer
      out.writeInt(numBytes);   // Number of Bytes to read
   }

// Response Parsing Method

   PupResponse getResponse(PupReceivedMessage receivedMessage)
   {
      // With no response expected there is nothing to parse, so null is returned. Byte 4 of the
      // received data holds the response type.
      if (!getResponseExpected()) return null;
      if (receivedMessage.getData()[4] == MSGTYP_ERROR_RSP) return new PupErrorResponse(receivedMessage);
      if (receivedMessage.getData()[4] == MSGTYP_REGION_DATA_RSP) return new PupRegionDataResponse(receivedMessage);
      // Any response type other than error or region data is reported as an error response.
      return new PupErrorResponse(receivedMessage);
   }

// Debug Support

   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupReadRegionDataMessage::");
      s.append("unit:" + unitNumber);
      s.append(" regionNumber:" + regionNumber);
      s.append(" offset:" + offset);
      s.append(" bytes to read" + numBytes);
      return s.toString();
   }

// Constructor

   public PupReadRegionDataMessage(int toUnitNumber, int regionNumber, int offset, int numBytes)
   {
      super(toUnitNumber);
      this.regionNumber = regionNumber;
      this.offset = offset;
      this.numBytes = numBytes;
   }

}
