package com.tridium.aapup.messages;

/**
 * This is the response message to an exception
 * records read request.  The response message
 * represents the next exception.  The supporting
 * data is extracted from the message stream.
 */
public class PupReportExceptionResponse extends PupResponse
{
	
/* 
Exception Source (32 bit integer, only present for command 15;
                  otherwise the unit number is the source)

Transaction Number (32 bit integer.  if set to 0 there is no
                    exception text field or other related field.)
                    
Exception Class (eight bit value describing the type of report.)

Exception cause code (eight bit cause code that defines the cause 
                      of the report.)

Exception channel (32 bit field that defines the channel that
                   caused the exception.)

Exception Text (text describing the exception)
*/

/**
 * The source of the exception.
 */
   int exceptionSource;
   
/**
 * The transaction number.  If 0 no further exception fields follow.
 */
   int transactionNumber;
   
/**
 * The exception class.
 */
   int exceptionClass;
   
/**
 * There are two sets of exception cause code descriptions.  One is for
 * pre 7.0 and the second is for 7.0 and up.  The high bit is set if the 
 * protocol is version 7.00 or higher.  The cause description is extracted
 * from Lexicon "aapup" tags "exceptionCauseCode.i".
 */
   int exceptionCauseCode;
   
/**
 * The exception channel is the channel number for the object that the
 * exception is reported under.
 */
   int exceptionChannel;
   
   public int getExceptionSource() {return exceptionSource; }
   public int getTransactionNumber() { return transactionNumber; }
   public int getExceptionClass() { return exceptionClass; }
   public int getExceptionCauseCode() { return exceptionCauseCode; }
   public int getExceptionChannel() { return exceptionChannel; }
   public String getExceptionText() { return exceptionText; }

   String exceptionText;
   
   private static final byte[] defaultData =
   {
      0x02, 0x03, 0x00, 0x1d, -123, 0x27, 0x00, 0x04, -128, 0x05,
      (byte) 0xFE, 'Z', 'o', 'n', 'e', ' ', 'T', 'e', 'm', 'p', ' ', 'T', 'o', 'o', ' ', 'H', 'i', 'g', 'h', 'h'
   };

// Accesor Methods

   public String getCause()
   {
      // Codes below 0x80 lack the 7.0 high bit and are returned as raw numbers.
      if (exceptionCauseCode < 0x80) return "pre-version 7 cause:" + exceptionCauseCode;
      // bits 1-6 select the cause bin
      int i = (exceptionCauseCode & 0x7E) >>> 1;
      return (String) causeTable.get(i);
   }

   public boolean isReturnToNormal()
   {
      // Bit 0 is tested regardless of the protocol version bit.
      if ((exceptionCauseCode & 1) == 1) return true;
      else return false;
   }
   
   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupReportExceptionResponse:() from " + this.exceptionSource + '\n');
      s.append("  transaction number  :" + transactionNumber);
      if (transactionNumber != 0)
      {
         s.append("  exception class     :" + exceptionClass);
         s.append("  exception cause code:" + exceptionCauseCode + '\n');
         s.append("    "+getCause());
         s.append("  exception channel   :" + exceptionChannel + '\n');
         s.append("  exception text      :" + exceptionText);
      }
      return s.toString();
   }

   

// Constructor

   public PupReportExceptionResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
      // Only the declare-exception command carries an explicit source field. For any other command
      // the sending unit is taken as the source and nothing is read.
      if (getIn().getCommand() == MSGTYP_DECLARE_EXCEPTION)
      {
         exceptionSource = getIn().readInt();
      }
      else exceptionSource = getIn().getUnitNumber();
      transactionNumber = getIn().readInt();
      // A transaction number of 0 means no further fields follow. They are zeroed and the text is
      // set empty, so getExceptionText never returns null.
      if (transactionNumber != 0)
      {
         exceptionClass = getIn().read();
         exceptionCauseCode = getIn().read();
         exceptionChannel = getIn().readInt();
         exceptionText = getIn().readText();
      }
      else
      {
         exceptionClass = exceptionCauseCode = exceptionChannel = 0;
         exceptionText = "";
      }
   }

   /**
    * This builds the response from the fixed defaultData instead of received bytes, and the
    * boolean is not read. No source field is read here, so exceptionSource stays 0.
    */
   public PupReportExceptionResponse(boolean defaults)
   {
      super(new PupReceivedMessage(defaultData));

      transactionNumber = getIn().readInt();
      if (transactionNumber != 0)
      {
         exceptionClass = getIn().read();
         exceptionCauseCode = getIn().read();
         exceptionChannel = getIn().readInt();
         exceptionText = getIn().readText();
      }
      else
      {
         exceptionClass = exceptionCauseCode = exceptionChannel = 0;
         exceptionText = "";
      }
   }
}
