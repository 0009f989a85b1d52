/*
 * Wraps one received frame and parses its header as soon as it is built. The constructor first
 * checks the checksum over the whole buffer, which leaves the position at zero. It then consumes
 * the start byte, a two-byte unit number, a length byte and the command byte, plus a two-byte
 * length when the length byte is zero. Later reads take the payload, and readText and readBytes
 * stop before the last byte, which holds the checksum.
 */
package com.tridium.aapup.messages;

import java.io.ByteArrayInputStream;

/**
 * PupInputStream
 */
public class
   PupInputStream
          extends ByteArrayInputStream
{
    int     newchecksum;
    private int     encodedLength, unitNumber, command;
    private boolean checksumOK, first, last;

/**
 * Recomputes the checksum over all bytes but the last and compares it
 * with the last byte. The stream is reset afterwards.
 */
synchronized public boolean verifyChecksum()
    {
        int r = -1;
        newchecksum = 0;

        reset();
        // Each byte is XORed in, then the sum is incremented and kept to eight bits. For bytes
        // 0x01 0x02 the sum goes to 2 and then 1, so the last byte must be 0x01.
        for(int i=0;i<count-1; i++)
            {
            r = super.read();
            newchecksum ^= r;
            newchecksum++;
            newchecksum &= 0xFF;
            }
        boolean retValue = false;

        if (newchecksum == read())                // last byte of the stream is checksum
           retValue = true;
        reset();

        return retValue;
    }

    public int getCalculatedChecksum()      { return(newchecksum); }


public int readInt()
    {
        // Low byte first, because Java evaluates the left read first: bytes 0x34 0x12 give 0x1234.
        return( read() | (read() << 8) );
    }

public String readText()
    {
       String out = "";
       int    j   = count-1-pos;
       if(j > 0)
          {
          out = new String(buf, pos, j);
          pos += j;
          }
       return(out);
    }

public String readAttributeName()
    {
       String  ret = null;

       int     a   = read();
       int     b   = read();
       byte[] buf = new byte[2];

       first = false;
       // The top bit of each byte marks first and last, as PupOutputStream.writeAttribute sets
       // them, and it is cleared before the characters are built.
       if( (a & 0x80) == 0x80) first = true;
       last = false;
       if( (b & 0x80) == 0x80) last = true;

       buf[0] = (byte)(a & 0x7f);
       buf[1] = (byte)(b & 0x7f);

       ret = new String(buf);

       return(ret);
    }

public double readNumeric(int len)
    {
       return(0.0);
    }

public byte[] readBytes()
    {
        int    len = count-1-pos;
        byte[] ret = new byte[len];

        if(len > 0)
        {
            System.arraycopy(buf, pos, ret, 0, len);
            pos += len;
        }
        return(ret);
    }

    public int     getEncodedLength()   { return(encodedLength); }
    public int     getUnitNumber()      { return(unitNumber);    }
    public int     getCommand()         { return(command);       }
    public boolean isChecksumOK()       { return(checksumOK);    }
    public boolean isFirst()            { return(first);         }
    public boolean isLast()             { return(last);          }

private final void initialize()
    {
       newchecksum = 0;
       first = true;
       last  = true;
    }

public PupInputStream(byte[] in)
    {
        super(in);
    initialize();
        checksumOK = verifyChecksum();

        read();                // skip the leading magic byte
        unitNumber = readInt();

        encodedLength = read();
        command = read();

        if(encodedLength == 0)
        {
            encodedLength = readInt();
        }
    }
}
