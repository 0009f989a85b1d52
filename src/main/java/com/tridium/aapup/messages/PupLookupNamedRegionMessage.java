package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupLookupNamedRegionMessage
 */
public class
    PupLookupNamedRegionMessage
        extends PupMessage
        implements AaPupConst
{
    private String  regionName;
    private int     regionNameLength,
                    regionNumber;

    public String getRegionName() { return(regionName); }
    /**
     * Only cut to 8 characters, not trimmed or defaulted as in PupCreateNamedRegionMessage. An
     * empty name leaves regionNameLength 0, so writeBytes then sends the numbered form for region
     * 0. A null name throws NullPointerException.
     */
    public void   setRegionName(String in)
        {
            if(in.length() > 8)
            {
                regionName = new String(in.substring(0,8));
            } else {
                regionName = in;
            }
            regionNameLength = regionName.length();
            // Name and number exclude each other: setting one clears the other, and writeBytes
            // picks the form by regionNameLength.
            regionNumber     = 0;

        }
    public int    getRegionNumber() { return(regionNumber); }
    public void   setRegionNumber(int in)
        {
            // Clamped to 0..255 for the single number byte.
            regionNumber = in;
            if(in < 0)   regionNumber = 0x00;
            if(in > 255) regionNumber = 0xFF;

            regionName = "";
            regionNameLength = 0;
        }

    void writeBytes(PupOutputStream out) {

        // The numbered form is 5 plus the length byte and the number byte, giving 7. The named
        // form is 5 plus the length byte plus the name, so "ZONE" gives 10.
        if (regionNameLength == 0)  // sending the registered named version of the message
        {
            out.write(7);
        }
        else  // sending the local name version of the message
        {
            out.write(6 + regionNameLength);
        }

        out.write(MSGTYP_LOOKUP_REGION);
        // A zero here marks the numbered form.
        out.write(regionNameLength);

        if (regionNameLength == 0)  // sending the registered named version of the message
        {
            out.write(regionNumber);
        }
        else  // sending the local name version of the message
        {
            out.writeString(regionName);
        }
    }

    PupResponse getResponse(PupReceivedMessage prm) {
        if (getResponseExpected() == false)
        {
            return null;
        }

        if (prm.getData()[4] == MSGTYP_ERROR_RSP)
        {
            return new PupErrorResponse(prm);
        }
        else if (prm.getData()[4] == MSGTYP_REGION_NAME_RSP)
        {
            return new PupRegionNameResponse(prm);
        }
        else
        {
            return new PupErrorResponse(prm);  //TODO: something more accurate to report unexpected response
        }
    }


        // Construct a message to lookup a named region
        public
            PupLookupNamedRegionMessage(int pupInstance, String in_regionName)
            {
                super(pupInstance);
                // Same rules as setRegionName.
                if(in_regionName.length() > 8)
                {
                    regionName = new String(in_regionName.substring(0,8));
                } else {
                    regionName = in_regionName;
                }
                regionNameLength = regionName.length();
                regionNumber     = 0;
            }

        // Construct a message to lookup a registered named region name
            public
            PupLookupNamedRegionMessage(int pupInstance, int in_regionNumber)
            {
                super(pupInstance);
                regionNumber     = in_regionNumber;
                if(in_regionNumber < 0)   regionNumber = 0x00;
                if(in_regionNumber > 255) regionNumber = 0xFF;

                regionName = "";
                regionNameLength = 0;
            }

        /**
         * This method creates a textual description of the message as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "PupLookupNamedRegionMessage::" );
            buffer.append( "unit:" ).append( unitNumber ).append( " " );
            buffer.append( "regionName:" ).append( regionName ).append( " " );
            buffer.append( "regionNumber:" ).append( regionNumber );

            return buffer.toString();
        }
}
