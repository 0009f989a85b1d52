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
    private static final IntHashMap errMap = new IntHashMap();  /* initialized at bottom of this class */
    private static Lexicon lex = Lexicon.make("aapup");

    int     errorNumber = (int)getIn().readInt();
    String  errorText   = getIn().readText();

    public int      getErrorNumber() { return(errorNumber); }
    public String   getText()        { if (errorText == null) return(""); else return(errorText);   }
    public String getError()
    {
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

            buffer.append( new StringBuffer( "ErrorResponse:" ).append( "(" ).append( ") from "  ).append( getIn().getUnitNumber() ).append( '\n' ).toString() );
            buffer.append( new StringBuffer( "  errorCode  :" ).append( errorNumber ).append( '\n' ).toString() );
            buffer.append( new StringBuffer( "  description:" ).append( codeToString( errorNumber ) ).append( '\n' ).toString() );
            buffer.append( new StringBuffer( "  errorText  :" ).append( errorText ).toString() );

            return ( buffer.toString() );
        }

    /**
     * Returns the description of the given error code.
     */
    public String codeToString( int code )
    {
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
        errMap.put((char)0xFFFF,    lex.getText("errPUP.generalNAK"));
        errMap.put((char)0xFFFE,    lex.getText("errPUP.commandNotSupported"));
        errMap.put((char)0xFFFD,    lex.getText("errPUP.noSuchChannel"));
        errMap.put((char)0xFFFC,    lex.getText("errPUP.noSuchAttribute"));
        errMap.put((char)0xFFFB,    lex.getText("errPUP.valueNotAccepted"));
        errMap.put((char)0xFFFA,    lex.getText("errPUP.noRegionNamesAvailable"));
        errMap.put((char)0xFFF9,    lex.getText("errPUP.noSuchRegion"));
        errMap.put((char)0xFFF8,    lex.getText("errPUP.regionInUse"));
        errMap.put((char)0xFFF7,    lex.getText("errPUP.invalidRegionOffset"));
        errMap.put((char)0xFFF6,    lex.getText("errPUP.bufferOverrun"));
        errMap.put((char)0xFFF5,    lex.getText("errPUP.textOverrun"));

        errMap.put((char)0xFF0B,    lex.getText("errPUP.incompatableKernel"));
        errMap.put((char)0xFF0A,    lex.getText("errPUP.flashI2cReadFailure"));
        errMap.put((char)0xFF09,    lex.getText("errPUP.flashI2cWriteFailure"));
        errMap.put((char)0xFF08,    lex.getText("errPUP.flashI2cInitFailure"));
        errMap.put((char)0xFF07,    lex.getText("errPUP.flashCRCFailure"));
        errMap.put((char)0xFF06,    lex.getText("errPUP.flashRejectionError"));
        errMap.put((char)0xFF05,    lex.getText("errPUP.flashSubsystemError"));
        errMap.put((char)0xFF04,    lex.getText("errPUP.flashWriteEraseError"));
        errMap.put((char)0xFF03,    lex.getText("errPUP.flashProtectionError"));
        errMap.put((char)0xFF02,    lex.getText("errPUP.flashPacketSequenceError"));
        errMap.put((char)0xFF01,    lex.getText("errPUP.flashPacketError"));
    }
}
