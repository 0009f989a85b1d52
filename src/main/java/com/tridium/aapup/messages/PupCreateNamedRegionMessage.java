/*
 * Builds a request to create a region identified by a name of at most eight characters, with a
 * type and a size, and turns the reply into a region-name response or an error response. The name
 * is normalised the same way in the constructor and in setRegionName. regionNameLength is
 * recomputed along with it, because writeBytes uses that length both in the frame length and as
 * the name-length byte.
 */
package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

/**
 * PupCreateNamedRegionMessage
 */
public class
    PupCreateNamedRegionMessage
        extends PupMessage
        implements AaPupConst
{
    private String  regionName;
    private int     regionNameLength,
                    regionType,
                    regionSize;

    public String getRegionName()           { return(regionName);       }
    public void   setRegionName(String in)
    {
            // Example: "  BOILERROOM1 " trims to BOILERROOM1 and is cut to BOILERRO. A blank
            // string becomes "?", so the stored name is never empty. A null argument throws
            // NullPointerException from trim.
            String trimmed = in.trim();

            // if it's too long, truncate it
            if (trimmed.length() > 8) {
                regionName = new String(trimmed.substring(0,8));
            }
            // if it's zero length, set it to '?'
            else if (trimmed.length() == 0) {
                regionName = new String("?");
            }
            else {
                regionName = trimmed;
            }

        regionNameLength = regionName.length();
    }
    public int    getRegionType()           { return(regionType);       }
    public void   setRegionType(int in)
        {
            regionType = in;
            // Clamped to 0..127 because the type is sent as a single byte; for example, 200
            // becomes 127 and -5 becomes 0.
            if(in < 0)                      regionType = 0x00;
            if(in > 127)                    regionType = 0x7F;
        }

    public int    getRegionSize()           { return(regionSize);       }
    public void   setRegionSize(int in)
        {  //TODO: check size limits on region size
            regionSize = in;
            // Clamped to 0..65535 because writeInt sends only two bytes, so 70000 becomes 65535.
            if(in < 0)                      regionSize = 0x0000;
            if(in > 65535)                  regionSize = 0xFFFF;
        }

    void writeBytes(PupOutputStream out) {
        // 9 is the five header bytes plus the type byte, the two size bytes and the name-length
        // byte, so a name of BOILERRO gives 17.
        out.write(9 + regionNameLength);
        out.write(MSGTYP_CREATE_NAMED_REGION);
        out.write(regionType);
        out.writeInt(regionSize);
        out.write(regionNameLength);
        out.writeString(regionName);
    }

    PupResponse getResponse(PupReceivedMessage prm) {
        if (getResponseExpected() == false)
        {
            return null;
        }

        // Index 4 is the command byte, and only a region-name reply is treated as success.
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

    public
        PupCreateNamedRegionMessage( int pupInstance, String in_regionName, int in_regionType, int in_regionSize)
        {
            super(pupInstance);
            // Applies the same trim, truncate and blank-to-"?" rules as setRegionName.
            String trimmed = in_regionName.trim();

            // if it's too long, truncate it
            if (trimmed.length() > 8)
            {
                regionName = new String(trimmed.substring(0,8));
            }
            // if it's zero length, set it to '?'
            else if (trimmed.length() == 0)
            {
                regionName = new String("?");
            }
            else
            {
                regionName = trimmed;
            }

            regionNameLength = regionName.length();
            regionType       = in_regionType;
            regionSize       = in_regionSize;
        }

        /**
     * This method creates a textual description of the message as a
     * <CODE>String</CODE> object.
     * @return the <CODE>String</CODE> object created.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

            buffer.append( "PupCreateNamedRegionMessage::" );
            buffer.append( "unit:" ).append( unitNumber ).append( " " );
            buffer.append( "regionName:" ).append( regionName ).append( " " );
            buffer.append( "regionType:" ).append( regionType ).append( " " );
            buffer.append( "regionSize:" ).append( regionSize );

            return buffer.toString();
    }
}
