package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

/**
 * PupReceivedMessage is the lower level message
 * that is received from the engine (serial or
 * udp port). This message is encoded into the
 * higher level message received by the PUP driver.
 */
public class PupReceivedMessage extends ReceivedMessage implements AaPupConst
{

// Accessors

   public byte[] getData()
   {
      return data;
   }

   public int getLength()
   {
      return data.length;
   }

// Debug Support

   public String toString()
   {
      return toDebugString();
   }

   public String toDebugString()
   {
      StringBuffer s = new StringBuffer();
      
      s.append("PupReceivedMessage: \n");
      s.append(ByteArrayUtil.toHexString(data));
      
      return s.toString();
   }

// Private Data

   byte[] data;

   public PupReceivedMessage(byte[] data)
   {
      this.data = data;
   }

}
