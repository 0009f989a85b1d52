package com.tridium.aapup.comm;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.messages.PupReceivedMessage;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.io.ByteBuffer;

/**
 * This is a pup specific implementation of CommReceiver to read
 * the PUP messages and convert them into a PupReceivedMessage.
 */

public class PupCommReceiver 
  extends CommReceiver
  implements AaPupConst
{  
  // State ordinal descriptions
  protected final static int IDLE = 1;
  protected final static int READ_DATA = 2;
  
  // Variables used for receive logic
  
  private ByteBuffer rcv;
  /**
   * IDLE while hunting for START_CHAR, READ_DATA while collecting the bytes of a frame.
   */
  private int state;
  private int b;
  private int len;
  private int extLen;
  private int cnt;
  private int invalidMessageCount;
  
  /**
   * Reads bytes from the port until a complete PUP frame has been
   * collected and returns it as a PupReceivedMessage.
   */
  protected ReceivedMessage receive() 
    throws Exception
  {
    boolean done = false;
    // Each call starts from IDLE, so a partial frame left from an earlier call is dropped.
    rcv.reset();
    
    state = IDLE;
    while(!done)
    {
      int n = getInputStream().read();
      // Nothing is read here, so the loop keeps polling; receive returns only with a complete
      // frame.
      if(n == (-1))
        continue;
      b = n & 0xff;
 
      switch (state) 
      {
        case IDLE:
          // look for the STX byte. If found, start processing the packet.
          if (b == START_CHAR) 
          {
            // Restarting at each start character drops any bytes seen before it.
            rcv.reset();
            rcv.write(b);
            cnt = 0;
            // -1 keeps cnt == len from matching before the length byte arrives.
            len = -1;
            state = READ_DATA;
          }
          continue;
          
        case READ_DATA:
          rcv.write(b);
          cnt++;            

          // The third byte after the start character is the length; 1 to 4 are rejected and 0
          // means the length follows as two bytes, low byte first.
          if(cnt == 3)
          {
            len = b;
            if(len > 255)
            {
              invalidMessage();
              continue;
            }
            if((len > 0) & (len < 5))
            {
              invalidMessage();
              continue;
            }  
          }
          if ((cnt == 5) && (len == 0)) //low byte of the extended length
          {
            extLen = b;
          }
          if ((cnt == 6) && (len == 0)) //extended big message read the extended msg length 
          {
            // e.g. low 0x10, high 0x01 gives 0x0110 = 272; allowed range is 7 to 528.
            extLen = (b<<8) | extLen;
            if((extLen < 7) || (extLen > 528))
            {
              invalidMessage();
              continue;
            }  
            else 
              len = extLen;
          }
          // cnt excludes the start character, so the finished buffer holds len + 1 bytes.
          if (cnt == len) 
            done = true;
          continue;
        default:
          throw new IllegalStateException("Unknown state in AaPup Receive Driver!!!");
      }
    }
    return new PupReceivedMessage(rcv.toByteArray());
  }
  
  /**
   * Counts the bad frame and goes back to looking for the start of a message.
   */
  private void invalidMessage()
  {
    invalidMessageCount++;
    // The bytes of the rejected frame are not rescanned for a later start character.
    state = IDLE;
  }
  
  

  //Initialize all fields in the class to prepare for construction
  private final void initFields()
  {
    rcv = new ByteBuffer();
  }
  
  //Public no-arg constructor
  public PupCommReceiver() { initFields();invalidMessageCount = 0; }

}
