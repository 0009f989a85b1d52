package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import java.io.ByteArrayOutputStream;

import javax.baja.sys.BAbsTime;

/**
 * PupOutputStream
 */
public class
   PupOutputStream
          extends ByteArrayOutputStream
          implements AaPupConst
{
/**
 * The constructor is private, so streams come only from here.
 */
static public PupOutputStream make()
    {
        return (new PupOutputStream());
    }

int pupchecksum;

          public void reset()
          {
             super.reset();
             pupchecksum = 0;
             // Goes through the overridden write, so START_CHAR is counted in the checksum. This
             // matches PupInputStream.verifyChecksum, which also sums from byte 0.
             write(START_CHAR);
          }
          public void writeInt(int i)
       {
             // Low byte first, and only the low 16 bits are kept: 0x1234 sends 0x34, then 0x12.
             write(           (i & 0x00FF));
          write((i & 0xFF00) >> 8);
       }

private   int[] weekdayTranslation;    // see initialize() for values

public void writeTime(BAbsTime time, boolean timeCompensation )
       {
          int weekday;

          // Wire order is seconds, minutes, hours, weekday, day, month, year.
          write(time.getSecond());
          write(time.getMinute());
          write(time.getHour());

          // The 0x80 bit of the weekday byte carries the compensation flag. Sunday becomes 0x06,
          // or 0x86 with compensation.
          weekday = weekdayTranslation[time.getWeekday().getOrdinal()];
          if(timeCompensation)
             weekday = weekday + 0x80;
          write(weekday);
          write(time.getDay() );               // day of month (1..31)
          write(time.getMonth().getOrdinal()+1);  // month (1..12)
          write(time.getYear()%100);           // two-digit year
       }

public void writeAttribute(String attr, boolean last, boolean first)
       {
          byte[] b = attr.getBytes();

          try
              {
                 // Only the first two bytes of attr are sent. The blank fallback carries no first
                 // or last bit.
                 if(first) b[0] |= 0x80;
                 b[1] |= last ? 0x80 : 0;   // read b[1] before any write: a short name writes the blanks alone
                 write( (int)b[0] & 0xff);
                 write( (int)b[1] & 0xff);
              }
          catch (ArrayIndexOutOfBoundsException e)
              {
                 e.printStackTrace();
     write( ' ');
     write( ' ');
              }
       }

// Reqests to write a byte array containing a text string is sent 
// with the most significant bit removed from all of the characters.

public void writeString(java.lang.String value)
       {
          byte[] b = value.getBytes();
          try
              {
                for(int i=0; i<b.length; i++)
                    write( b[i] & 0x7F);
              }
         catch (ArrayIndexOutOfBoundsException e)
              {
                 e.printStackTrace();
              }
       }

public synchronized void write(int b)
    {
        // This call to super.write will bump the array if needed.
        super.write(b);
        // Every byte passing through here folds into the running checksum by the same rule the
        // input side checks: XOR, add 1, keep the low 8 bits.
        pupchecksum ^= b;
        pupchecksum++;
        pupchecksum &= 0xFF;
    }
public synchronized void write(byte[] b)
    {
        // Each byte goes through write(int) so it is counted. write(byte[], int, int) is not
        // overridden and does not update pupchecksum.
        for(int i=0;i<b.length;i++)
            {
            write((int)b[i] & 0xFF);
            }
    }
final public void writeChecksum()
       {
          // super.write keeps the checksum byte out of its own sum. It must be the last byte of
          // the frame.
          super.write(pupchecksum);
       }

    private final void initialize()
    {
        // Translates the weekday ordinal (sunday=0 .. saturday=6)
        // to the controller's numbering (monday=0 .. sunday=6).
        int[] tmp = new int[7];
        tmp[0] = 0x06;               // sunday
        tmp[1] = 0x00;               // monday
        tmp[2] = 0x01;               // tuesday
        tmp[3] = 0x02;               // wednesday
        tmp[4] = 0x03;               // thursday
        tmp[5] = 0x04;               // friday
        tmp[6] = 0x05;               // saturday

        weekdayTranslation = tmp;
    }

private PupOutputStream()
    {
        // Must run before writeTime uses weekdayTranslation.
        initialize();

        pupchecksum = 0;
        write(START_CHAR);
    }
}
