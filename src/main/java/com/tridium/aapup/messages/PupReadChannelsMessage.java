package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the request to read the channel list
 * (command "#") or a message that
 * requests information about a specific
 * POU C10 read channel (index value stored in
 * message.)
 */
public class PupReadChannelsMessage extends PupMessage implements AaPupConst
{

/*
this message is the request to read the channel list (command "#") or a message that
requests information about a specific POU C10 read channel
(index value stored in message.)

Command Type
Index (32 bit integer)
*/
// Private Data

   private int index;

// Command Mapping Method

   void writeBytes(PupOutputStream out)
   {
      out.write(7);           // Command Type: User
      out.write(MSGTYP_READ_CHANNELS); // Command: Read Channels
      // An index of 0 asks for the channel list rather than one channel, as the debug text below
      // shows.
      out.writeInt(index);    // Index: int
   }

// Response Parsing Method

   PupResponse getResponse(PupReceivedMessage receivedMessage)
   {
      // With no response expected there is nothing to parse, so null is returned. Byte 4 of the
      // received data holds the response type.
      if (!getResponseExpected()) return null;
      if (receivedMessage.getData()[4] == MSGTYP_ERROR_RSP) return new PupErrorResponse(receivedMessage);
      if (receivedMessage.getData()[4] == MSGTYP_INDEXED_DATA_RSP) return new PupReadChannelsResponse(receivedMessage);
      // Any response type other than error or indexed data is still reported as an error response.
      return new PupErrorResponse(receivedMessage);
   }

// Debug Support

   public String toString()
   {
      return "PupReadChannelsMessage to " + getUnitNumber() + 
             (index == 0 ? " ,reading channel list" : " ,reading channel at index " + index);
   }

// Constructor

   public PupReadChannelsMessage(int toUnitNumber, int index)
   {
      super(toUnitNumber);
      this.index = index;
   }

}
