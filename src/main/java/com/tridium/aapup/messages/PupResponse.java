/*
 * Turns the data of a received PUP message into a driver response and gives access to that data as
 * a PupInputStream. The constructor reads the message data twice: once to build the stream and
 * once to keep the raw array. toResponse hands back the same object, so there is no separate
 * decoding step after construction, and write sends nothing. toDebugString prints the kept bytes
 * as hex. A static cause table, filled once when the class loads, maps bin numbers 0 through 63 to
 * localized text taken from the "aapup" lexicon.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.OutputStream;

import javax.baja.util.ByteArrayUtil;
import javax.baja.util.IntHashMap;
import javax.baja.util.Lexicon;

/**
 * PupResponse is the class that accepts the raw bytes
 * from the lower level message (usually a PupReceivedMessage)
 * and converts them to a protocol specific response message
 * recognized by the driver.
 */
public class PupResponse extends Message implements AaPupConst
{

 /**
  * One lexicon shared by all instances. It is declared above the static block, so Java initializes
  * it first, and the cause-table lookups below can rely on it.
  */
 static Lexicon lex = Lexicon.make("aapup");

// Accessor

   public PupInputStream getIn()
   {
      // Returns the stream built in the constructor; this accessor creates nothing new.
      return in;
   }

// Message Interface Implementation

   public void write(OutputStream out)
   {
   }

   /**
    * The data was already wrapped at construction, so the received message passed in is ignored.
    * Declaring the method final keeps subclasses from replacing this identity mapping.
    */
   public final Message toResponse(ReceivedMessage rm)
   {
      return this;
   }

   public String toDebugString()
   {
      // The "PUP Rx:" prefix marks received traffic in logs.
      StringBuffer s = new StringBuffer("PUP Rx:");
      // The hex text comes straight from the array kept at construction, so it shows the data
      // exactly as received, not what callers have read from the stream.
      s.append(ByteArrayUtil.toHexString(bytes));
      return s.toString();
   }

// Private Data

   PupInputStream in;
   /**
    * Kept next to the stream so the debug dump can show the whole message.
    */
   byte[] bytes;
   
/**
 * PUP Version 7.00 and above store causes in bins.
 * Each bin is translated to the lexicon text
 * "exceptionCauseCode.n".
 */
   static final IntHashMap causeTable = new IntHashMap();

   /**
    * Runs once, when the class is loaded. It depends on lex being set up first, and the
    * declaration order guarantees that.
    */
   static
   {
      // Keys run from 0 to 63, and each key n gets the text for "exceptionCauseCode.n". For
      // example, bin 12 gets the text of "exceptionCauseCode.12". Adding bin 64 would take both a
      // new put and a new lexicon key.
      causeTable.put( 0, lex.getText("exceptionCauseCode.0"));
      causeTable.put( 1, lex.getText("exceptionCauseCode.1"));
      causeTable.put( 2, lex.getText("exceptionCauseCode.2"));
      causeTable.put( 3, lex.getText("exceptionCauseCode.3"));
      causeTable.put( 4, lex.getText("exceptionCauseCode.4"));
      causeTable.put( 5, lex.getText("exceptionCauseCode.5"));
      causeTable.put( 6, lex.getText("exceptionCauseCode.6"));
      causeTable.put( 7, lex.getText("exceptionCauseCode.7"));
      causeTable.put( 8, lex.getText("exceptionCauseCode.8"));
      causeTable.put( 9, lex.getText("exceptionCauseCode.9"));
      causeTable.put(10, lex.getText("exceptionCauseCode.10"));
      causeTable.put(11, lex.getText("exceptionCauseCode.11"));
      causeTable.put(12, lex.getText("exceptionCauseCode.12"));
      causeTable.put(13, lex.getText("exceptionCauseCode.13"));
      causeTable.put(14, lex.getText("exceptionCauseCode.14"));
      causeTable.put(15, lex.getText("exceptionCauseCode.15"));
      causeTable.put(16, lex.getText("exceptionCauseCode.16"));
      causeTable.put(17, lex.getText("exceptionCauseCode.17"));
      causeTable.put(18, lex.getText("exceptionCauseCode.18"));
      causeTable.put(19, lex.getText("exceptionCauseCode.19"));
      causeTable.put(20, lex.getText("exceptionCauseCode.20"));
      causeTable.put(21, lex.getText("exceptionCauseCode.21"));
      causeTable.put(22, lex.getText("exceptionCauseCode.22"));
      causeTable.put(23, lex.getText("exceptionCauseCode.23"));
      causeTable.put(24, lex.getText("exceptionCauseCode.24"));
      causeTable.put(25, lex.getText("exceptionCauseCode.25"));
      causeTable.put(26, lex.getText("exceptionCauseCode.26"));
      causeTable.put(27, lex.getText("exceptionCauseCode.27"));
      causeTable.put(28, lex.getText("exceptionCauseCode.28"));
      causeTable.put(29, lex.getText("exceptionCauseCode.29"));
      causeTable.put(30, lex.getText("exceptionCauseCode.30"));
      causeTable.put(31, lex.getText("exceptionCauseCode.31"));
      causeTable.put(32, lex.getText("exceptionCauseCode.32"));
      causeTable.put(33, lex.getText("exceptionCauseCode.33"));
      causeTable.put(34, lex.getText("exceptionCauseCode.34"));
      causeTable.put(35, lex.getText("exceptionCauseCode.35"));
      causeTable.put(36, lex.getText("exceptionCauseCode.36"));
      causeTable.put(37, lex.getText("exceptionCauseCode.37"));
      causeTable.put(38, lex.getText("exceptionCauseCode.38"));
      causeTable.put(39, lex.getText("exceptionCauseCode.39"));
      causeTable.put(40, lex.getText("exceptionCauseCode.40"));
      causeTable.put(41, lex.getText("exceptionCauseCode.41"));
      causeTable.put(42, lex.getText("exceptionCauseCode.42"));
      causeTable.put(43, lex.getText("exceptionCauseCode.43"));
      causeTable.put(44, lex.getText("exceptionCauseCode.44"));
      causeTable.put(45, lex.getText("exceptionCauseCode.45"));
      causeTable.put(46, lex.getText("exceptionCauseCode.46"));
      causeTable.put(47, lex.getText("exceptionCauseCode.47"));
      causeTable.put(48, lex.getText("exceptionCauseCode.48"));
      causeTable.put(49, lex.getText("exceptionCauseCode.49"));
      causeTable.put(50, lex.getText("exceptionCauseCode.50"));
      causeTable.put(51, lex.getText("exceptionCauseCode.51"));
      causeTable.put(52, lex.getText("exceptionCauseCode.52"));
      causeTable.put(53, lex.getText("exceptionCauseCode.53"));
      causeTable.put(54, lex.getText("exceptionCauseCode.54"));
      causeTable.put(55, lex.getText("exceptionCauseCode.55"));
      causeTable.put(56, lex.getText("exceptionCauseCode.56"));
      causeTable.put(57, lex.getText("exceptionCauseCode.57"));
      causeTable.put(58, lex.getText("exceptionCauseCode.58"));
      causeTable.put(59, lex.getText("exceptionCauseCode.59"));
      causeTable.put(60, lex.getText("exceptionCauseCode.60"));
      causeTable.put(61, lex.getText("exceptionCauseCode.61"));
      causeTable.put(62, lex.getText("exceptionCauseCode.62"));
      // Key 63 is the last entry, so the table holds 64 causes.
      causeTable.put(63, lex.getText("exceptionCauseCode.63"));
   }
   
///////////////////////////////////////////////////////////////////////////////
// construction
///////////////////////////////////////////////////////////////////////////////

   public PupResponse(PupReceivedMessage msg)
   {
      in = new PupInputStream(msg.getData());
      // Comes from the same message as the stream, so both views start from the data of one
      // received message.
      bytes = msg.getData();
   }

}
