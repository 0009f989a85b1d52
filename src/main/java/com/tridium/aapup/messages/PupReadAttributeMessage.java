/*
 * Builds a request to read one two-character attribute of a channel, and maps the reply to numeric
 * data, text data or an error response. Both constructors clear the two fetch flags before storing
 * the channel and the attribute. Callers may set the flags afterwards to choose the flag bits sent
 * with the attribute name.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

public class
        PupReadAttributeMessage
            extends PupMessage
            implements AaPupConst
{
    private int     channel;
    private String  attribute;
    private boolean fetchNextFlag;
    private boolean fetchPreviousFlag;

    public String   getAttribute()                  { return(attribute);         }
    public void     setAttribute(String in)
        {
            // Keeps the first two characters, and a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            attribute = in.substring(0, 2);
        }
    public int      getChannel()                    { return(channel);         }
    public void     setChannel(int in)              { channel = in;            }
    public boolean  getFetchNextFlag()              { return(fetchNextFlag);   }
    public void     setFetchNextFlag(boolean next)  { fetchNextFlag = next;    }
    public boolean  getFetchPreviousFlag()          { return(fetchPreviousFlag); }
    public void     setFetchPreviousFlag(boolean prev) { fetchPreviousFlag = prev; }

    void writeBytes(PupOutputStream out) {
        // 9 is the five header bytes plus two channel bytes and two attribute bytes.
        out.write(9);
        out.write(MSGTYP_READ_ATTR);
        out.writeInt(channel);
        // writeAttribute takes its arguments as (attr, last, first), so fetchNextFlag sets the top
        // bit of the second character and fetchPreviousFlag sets the top bit of the first.
        out.writeAttribute(attribute, fetchNextFlag, fetchPreviousFlag);
    }

    PupResponse getResponse(PupReceivedMessage prm) {
        if (getResponseExpected() == false)
        {
            return null;
        }

        // Index 4 is the command byte. Numeric and text replies are decoded separately, and
        // anything else becomes an error response.
        if (prm.getData()[4] == MSGTYP_ERROR_RSP)
        {
            return new PupErrorResponse(prm);
        }
        else if (prm.getData()[4] == MSGTYP_NUM_DATA_RSP)
        {
            return new PupNumericDataResponse(prm);
        }
        else if (prm.getData()[4] == MSGTYP_TXT_DATA_RSP)
        {
            return new PupTextDataResponse(prm);
        }
        else
        {
            return new PupErrorResponse(prm);  //TODO: something more accurate to report unexpected response
        }
    }

        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupReadAttributeMessage::" );
            buffer.append( "unit:" ).append( unitNumber ).append( " " );
            buffer.append( "time:" ).append( channel );

            return buffer.toString();
        }

private final void initialize()
    {
        fetchNextFlag     = false; // default behavior
        fetchPreviousFlag = false; // default behavior
    }

        public
            PupReadAttributeMessage( int pupInstance, int simpleNumber, String attrName)
            {
                super(pupInstance);

                initialize();

                channel   = simpleNumber;
                // Stored as given, without the two-character cut that setAttribute makes;
                // writeAttribute sends only its first two bytes.
                attribute = attrName;
            }

        public
            PupReadAttributeMessage(int pupInstance, int simpleNumber,
                    String attrName, boolean tokenPass)
            {
                // tokenPass is handed to the PupMessage constructor unchanged.
                super(pupInstance, tokenPass);

                initialize();

                channel   = simpleNumber;
                attribute = attrName;
            }
}
