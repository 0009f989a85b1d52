package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the response message to a region name read
 * command.  The string and integers found
 * are extracted from the message stream.  The
 * region name is generally a file name. 
 */
public class PupRegionNameResponse extends PupResponse implements AaPupConst
{

/*
Available Buffer Size (32 bit integer)

Region Number (8 bit integer)

Region Type and Lock Flag. The most significant bit is the
lock flag.  If it is set the region is locked. The lower
seven bits are the region type.

Region Size

This is a count of the bytes in the region.

Data

The filename (if available.)
*/

   int availableBufferSize = getIn().readInt();
   /**
    * Field initializers run after super(receivedMessage) and before the constructor body. Buffer
    * size and region number are therefore read first, and the constructor continues with the
    * type/lock byte. Moving these reads changes the parse order.
    */
   int regionNumber = getIn().read();
   int regionType;
   boolean locked;
   int regionSize;
   String regionName;
   
   public int getRegionNumber() { return regionNumber; }
   public int getRegionType() { return regionType; }
   public boolean isLocked() {return locked; }
   public int getRegionAvailableBufferSize() {return availableBufferSize; }
   public int getRegionSize() { return regionSize; }
   public String getRegionName() { return regionName; }
      
   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupRegionNameResponse:() from " + getIn().getUnitNumber() + '\n');
      s.append("  availableBufferSize:" + availableBufferSize + '\n');
      s.append("  region number      :" + regionNumber + '\n');
      s.append("  region type        :" + regionType + '\n');
      s.append(locked ? "      region locked" : "      region unlocked");
      s.append("  region size        :" + regionSize + '\n');
      s.append("  region name        :" + regionName + '\n');
      return s.toString();
   }

// Constructor

   public PupRegionNameResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
      int b = getIn().read();
      
      // The low seven bits are the type and the top bit is the lock flag. For example, 0x85 gives
      // type 5, locked.
      regionType = b & 0x7F;
      
      locked = false;
      if ((b & 0x80) == 0x80) locked = true;
      
      regionSize = getIn().readInt();
      regionName = getIn().readText();
      // A name starting with NUL means no filename is available, so it is stored as an empty
      // string.
      if (regionName.startsWith("\0")) { regionName = ""; }
   }

}
