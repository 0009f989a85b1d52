package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the response message to a channel list/channel read
 * message.  If the message index was zero (0) the
 * response data is the current number of
 * active read channels. In this case the getIndex() method
 * will return 0.  If the index was a non-zero value the
 * response data is the channel at that index.
 */
public class PupReadChannelsResponse extends PupResponse implements AaPupConst
{

/*
Index (32 bit integer containing the POU C10 read channel
table index value or 0 if the data value is the read channel
count.)

Data (32 bit integer containing a channel value or count of
the read channel table.)
*/

   int index = getIn().readInt();
   int data = getIn().readInt();

   public int getIndex() { return index; }
   public int getData() { return data; }
   
   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupReadChannelsResponse:() from " + getIn().getUnitNumber() + ":\n");
      s.append(index == 0 ? "  number of channels = " + data :
                            "  channel " + index + " = " + data);
      return s.toString();
   }
   
// Constructor

   public PupReadChannelsResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
   }

}
