package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * This is the request exception records message.
 * There is no data or arguments sent in this
 * command.
 */
public class PupReportExceptionMessage extends PupMessage implements AaPupConst
{

// Command Mapping Method

   void writeBytes(PupOutputStream out)
   {
      // The request carries no arguments; only the command type and command bytes are sent.
      out.write(5);     // Command Type: Exceptions
      out.write(MSGTYP_REPORT_EXCEPTION);
   }

// Response Parsing Method

   PupResponse getResponse(PupReceivedMessage receivedMessage)
   {
      // With no response expected there is nothing to parse, so null is returned.
      if (!getResponseExpected()) return null;
      if (receivedMessage.getData()[4] == MSGTYP_ERROR_RSP) return new PupErrorResponse(receivedMessage);
      if (receivedMessage.getData()[4] == MSGTYP_EXCEPTION_MSG_RSP) return new PupReportExceptionResponse(receivedMessage);
      // Any other response type is reported as an error response.
      return new PupErrorResponse(receivedMessage);
   }

// Debug Support

   public String toString()
   {
      return "PupReportExceptionMessage to " + getUnitNumber();
   }

// Constructor

   public PupReportExceptionMessage(int toUnitNumber)
   {
      super(toUnitNumber);
   }

}
