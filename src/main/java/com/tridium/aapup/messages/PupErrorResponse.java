/*
 * Decodes an error reply and turns its code into readable text. Field initializers, run after
 * super(prm), read a two-byte error code and then the remaining text up to the checksum byte.
 * Descriptions come from a static table filled from the aapup lexicon when the class loads. Codes
 * missing from that table are reported as "Unknown error code".
 */
package com.tridium.aapup.messages;

import javax.baja.util.IntHashMap;
import javax.baja.util.Lexicon;

/**
 * PupErrorResponse
 */
public class
        PupErrorResponse
                extends PupResponse
{
    /**
     * Filled by the static block at the end of the class, which must stay below the declarations
     * of errMap and lex because static initializers run in textual order.
     */
    private static final IntHashMap errMap = new IntHashMap();  /* initialized at bottom of this class */
    private static Lexicon lex = Lexicon.make("aapup");

    /**
     * Read low byte first, so bytes 0x05 0x00 give error number 5. The text initializer then takes
     * everything that remains except the final checksum byte.
     */
    int     errorNumber = getIn().readInt();
    String  errorText   = getIn().readText();

    public int      getErrorNumber() { return(errorNumber); }
    /**
     * Never returns null, so getError can compare the result with the empty string directly.
     */
    public String   getText()        { if (errorText == null) return(""); else return(errorText);   }
    public String getError()
    {
        // The result is the description, followed by a newline and the controller's text only when
        // that text is non-empty.
        StringBuffer sb = new StringBuffer();
        sb.append( codeToString(getErrorNumber()) );
        if (!getText().equals(""))
                sb.append("\n").append(getText());
        return sb.toString();
    }

    public
        PupErrorResponse( PupReceivedMessage prm )
        {
            super( prm );
        }
        /**
         * This method creates a textual description of the response as a
         * <CODE>String</CODE> object.
         * @return the <CODE>String</CODE> object created.
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append( "ErrorResponse:() from " + getIn().getUnitNumber() + '\n' );
            buffer.append( "  errorCode  :" + errorNumber + '\n' );
            buffer.append( "  description:" + codeToString( errorNumber ) + '\n' );
            buffer.append( "  errorText  :" + errorText );

            return ( buffer.toString() );
        }

    /**
     * Returns the description of the given error code.
     */
    public String codeToString( int code )
    {
        // A null lookup result selects the fallback text instead of a description.
        String str = (String)errMap.get( code );

        if( str != null )
        {
            return( str );
        }
        else
        {
            return( "Unknown error code" );
        }
    }
    static {
        // Each entry pairs an error constant with its localized description, and a code added here
        // becomes visible to codeToString, getError and toString.
        errMap.put(AAPUP_ERR_GENERAL_NAK, lex.getText("errPUP.generalNAK"));
        errMap.put(AAPUP_ERR_COMMAND_NOT_SUPPORTED, lex.getText("errPUP.commandNotSupported"));
        errMap.put(AAPUP_ERR_NO_SUCH_CHANNEL, lex.getText("errPUP.noSuchChannel"));
        errMap.put(AAPUP_ERR_NO_SUCH_ATTRIBUTE, lex.getText("errPUP.noSuchAttribute"));
        errMap.put(AAPUP_ERR_VALUE_NOT_ACCEPTED, lex.getText("errPUP.valueNotAccepted"));
        errMap.put(AAPUP_ERR_NO_REGION_NAMES_AVAILABLE, lex.getText("errPUP.noRegionNamesAvailable"));
        errMap.put(AAPUP_ERR_NO_SUCH_REGION, lex.getText("errPUP.noSuchRegion"));
        errMap.put(AAPUP_ERR_REGION_IN_USE, lex.getText("errPUP.regionInUse"));
        errMap.put(AAPUP_ERR_INVALID_REGION_OFFSET, lex.getText("errPUP.invalidRegionOffset"));
        errMap.put(AAPUP_ERR_BUFFER_OVERRUN, lex.getText("errPUP.bufferOverrun"));
        errMap.put(AAPUP_ERR_TEXT_OVERRUN, lex.getText("errPUP.textOverrun"));

        errMap.put(AAPUP_ERR_INCOMPATABLE_KERNEL, lex.getText("errPUP.incompatableKernel"));
        errMap.put(AAPUP_ERR_FLASH_I2C_READ_FAILURE, lex.getText("errPUP.flashI2cReadFailure"));
        errMap.put(AAPUP_ERR_FLASH_I2C_WRITE_FAILURE, lex.getText("errPUP.flashI2cWriteFailure"));
        errMap.put(AAPUP_ERR_FLASH_I2C_INIT_FAILURE, lex.getText("errPUP.flashI2cInitFailure"));
        errMap.put(AAPUP_ERR_FLASH_CRC_FAILURE, lex.getText("errPUP.flashCRCFailure"));
        errMap.put(AAPUP_ERR_FLASH_REJECTION_ERROR, lex.getText("errPUP.flashRejectionError"));
        errMap.put(AAPUP_ERR_FLASH_SUBSYSTEM_ERROR, lex.getText("errPUP.flashSubsystemError"));
        errMap.put(AAPUP_ERR_FLASH_WRITE_ERASE_ERROR, lex.getText("errPUP.flashWriteEraseError"));
        errMap.put(AAPUP_ERR_FLASH_PROTECTION_ERROR, lex.getText("errPUP.flashProtectionError"));
        errMap.put(AAPUP_ERR_FLASH_PACKET_SEQUENCE, lex.getText("errPUP.flashPacketSequenceError"));
        errMap.put(AAPUP_ERR_FLASH_PACKET_ERROR, lex.getText("errPUP.flashPacketError"));
    }
}
