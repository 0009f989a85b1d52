package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import javax.baja.sys.BAbsTime;

/**
 * PupTimeSyncMessage is the message that sends the
 * time (and the holiday flag) to the units.
*/
public class PupTimeSyncMessage extends PupMessage implements AaPupConst
{

/*
this message is as follows:
   byte     command type
   byte     command
   time and holiday flag
(numbers are stored in high-to-low byte order)
(strings are NULL terminated)*/

   /**
    * Get the holiday boolean value.  The variables values
    * are:
    * <li><code>holiday == False</code> &#32;Do not declare a holiday.</li>
    * <li><code>holiday == True</code> &#32;This day is a holiday.</li>
    */
   public boolean getHoliday() {return holiday;}
   /**
    * Set the holiday boolean value.  The variables values
    * are:
    * <li><code>holiday == False</code> &#32;Do not declare a holiday.</li>
    * <li><code>holiday == True</code> &#32;This day is a holiday.</li>
    * <p>@param holiday  boolean value set to true if
    * holiday programmed. 
    */
   public void setHoliday(boolean holiday) {this.holiday = holiday;}
   /**
    * Get the synchronization time.
    */
   public BAbsTime getTime() {return synctime;}
   /**
    * Set the synchronization time.
    */
   public void setTime(BAbsTime synctime) {this.synctime = synctime;}

// Command Mapping Method

   void writeBytes(PupOutputStream out)
   {
      out.write(12);          // Command Type
      out.write(MSGTYP_SYNC_TIME); // Command
      // The time and holiday flag are written together in one field.
      out.writeTime(synctime, holiday);// Time to set in the units
   }

// Response Parsing Method

   PupResponse getResponse(PupReceivedMessage receivedMessage)
   {
      if (!getResponseExpected()) return null;
      // Only an ACK counts as success. Every other response type, including unknown ones, becomes
      // an error response.
      if (receivedMessage.getData()[4] == MSGTYP_ACK_RSP) return new PupAckResponse(receivedMessage);
      return new PupErrorResponse(receivedMessage);
   }

// Debug Support

   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupTimeSyncMessage::");
      s.append("unitNumber:" + unitNumber);
      s.append(" time:" + synctime);
      return s.toString();
   }

// Constructor

   private BAbsTime synctime;
   private boolean holiday;
   private final void resetHoliday() {holiday=false;}
   
   public PupTimeSyncMessage(int toUnitNumber, BAbsTime time)
   {
      super(toUnitNumber);
      // A targeted sync always starts with holiday false. Only the broadcast constructor takes a
      // holiday value, and setHoliday can change it later.
      resetHoliday();
      synctime = time;
      holiday = false;
   }

   // sent to the broadcast unit number 0xFFFF with no response expected
   public PupTimeSyncMessage(boolean holiday)
   {
      super(0xFFFF);
      resetHoliday();
      // The time is captured when the message is built, not when it is written. Any delay before
      // sending makes the units lag by that amount.
      synctime = BAbsTime.now();
      this.holiday = holiday;
      // With this false, getResponse returns null without looking at the received data.
      setResponseExpected(false);
   }

}
