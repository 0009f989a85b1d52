/*
 * Proxy extension that binds a string control point to a device attribute over the PUP network.
 * Reads arrive as numeric or text data responses, and setValue turns them into the point's status
 * string. Writes go through updateOutput, which picks a text or numeric write message by attribute
 * type, sends it synchronously and maps the reply to writeOk or writeFail. Numeric attributes
 * receive the string only after convertStringToNumeric has parsed it.
 */
package com.tridium.aapup.point;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;
import com.tridium.aapup.messages.PupWriteAttributeMessage;
import com.tridium.aapup.messages.PupWriteTextAttributeMessage;

import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupStringProxyExt is the proxy extension for string points.
 */
public class BPupStringProxyExt extends BPupProxyExt implements AaPupConst
{
    ///////////////////////////////////////////////////////////////////
    // Constructor and Baja Type
    ///////////////////////////////////////////////////////////////////

    public BPupStringProxyExt() 
    {
    }
    
    public Type getType()
    {
        return TYPE;
    }    

    ////////////////////////////////////////////////////////////////
    // Abstract Method Implementations
    ////////////////////////////////////////////////////////////////

    /** 
     * Validates parent slot for this ProxyExt.
     */
    public boolean isParentLegal(BComponent p)
    {
        // Only a BStringPoint may host this extension, because setValue and updateOutput both cast
        // the point's status values to BStatusString.
        return (p instanceof BStringPoint);
    }
    
    /**
     * Sets the value of the BStringPoint from a numeric or text data response.
     */
    public void setValue(PupResponse response)
    {
        BString bString;
        // Both accepted response kinds supply their value as a BString. That value is stored as
        // the raw attribute value and also becomes the point's read value.
        if (response instanceof PupNumericDataResponse)
        {
            PupNumericDataResponse numericResponse = (PupNumericDataResponse)response;
            bString = numericResponse.getString();
            setAttributeValue(numericResponse.getString().getString());
        }
        else if (response instanceof PupTextDataResponse)
        {
            PupTextDataResponse textResponse = (PupTextDataResponse)response;
            bString = textResponse.getString();
            setAttributeValue(bString.getString());
        }
        else
        {
            // Any other response type marks the read as failed and leaves the current read value
            // unchanged.
            readFail("message type incorrect");
            return;
        }        
        // The new value is set on a copy of the current read value, so only the value text changes
        // before the copy is handed to readOk.
        BStatusString statusValue = (BStatusString)getReadValue().newCopy();
        statusValue.setValue(bString.getString());
        readOk(statusValue);
    }
    
    /**
     * Performs the part of the write operation specific to this type of point (proxy).
     */
    boolean updateOutput(BStatusValue sv )
    {
        // Override or manual mode must be set on the device before any write; if that step fails,
        // no message is sent.
        if( !prewriteAttribute() )
        {
            writeFail("unable to set override or manual");
            return false;
        }
        PupResponse response;
        String newValueString = "";
        if( sv instanceof BStatusString )
        {
            newValueString = ((BStatusString)sv).getValue();
            // attribute types 223 and 256 are written as text, all others as numbers
            if((getAttributeType() == PUP_DT_ANSI_X34) || (getAttributeType() == PUP_TEXT))
            {
                String oldValueString = ((BStatusString)getParentPoint().getOutStatusValue()).getValue();
                
                // An unchanged text value returns true without sending a message, and writeOk is
                // not called in that case.
                if(newValueString.equals(oldValueString))
                    return true;
                PupWriteTextAttributeMessage textAttrMessage = new PupWriteTextAttributeMessage(pupDevice().getUnitNumber(), getChannel(),
                                                                                                getAttribute(), newValueString);
                // sendSync waits for the device's reply, which is then checked below in the same
                // way for text and numeric writes.
                response = (PupResponse)pupNetwork().sendSync(textAttrMessage);
            }
            else
            {
                double newValue;
                try
                {
                    // If no parser accepts the string, the write ends here with a failure status
                    // and no message is sent.
                    newValue = convertStringToNumeric(newValueString);
                }
                catch(NumberFormatException e)
                {
                    writeFail("cannot convert string to number");
                    return false;
                }
                PupWriteAttributeMessage writeAttrMessage = new PupWriteAttributeMessage(pupDevice().getUnitNumber(), getChannel(),
                                                                                         getAttribute(), getAttributeType(), newValue);
                response = (PupResponse)pupNetwork().sendSync(writeAttrMessage);
            }
            // A reply that fails this check ends the write with false before its message type is
            // examined.
            if(!isValidWriteResponse(response))
                return false;            
            if(response instanceof PupAckResponse)
            {
                getPupLog().trace("Write Succeeded on " + this);
                writeOk(sv);
                return true;
            }
            else if(response instanceof PupErrorResponse)
            {
                PupErrorResponse errResponse = (PupErrorResponse)response;
                getPupLog().trace("Received error response writing " + this);
                // The device's own error text becomes the reason for the failure.
                writeFail(errResponse.getError());
                return false;
            }
            else
            {
                getPupLog().trace("Received invalid message type writing " + this);
                writeFail("invalid message type");
                return false;
            }
        }
        else
        {
            // Only BStatusString values can be written; any other status value type fails the
            // write.
            writeFail("attempt to write string data to non-string point");
            return false;
        }        
    }

    ////////////////////////////////////////////////////////////////
    // Local Methods
    ////////////////////////////////////////////////////////////////
    
    private final double convertStringToNumeric(String s) throws NumberFormatException
    {
        // Parsers are tried from strictest to loosest: decimal int, hex int, double, then float.
        // For example, "42" gives 42, "1A" fails as decimal and gives 26 as hex, and "3.5" fails
        // both integer forms and gives 3.5. A string of plain digits such as "10" is always read
        // as decimal 10, never as hex 16. If the float parse also throws, its
        // NumberFormatException goes to the caller.
        try
        {
            return Integer.parseInt(s);
        }
        catch(NumberFormatException e)
        {
            try
            {
                return Integer.parseInt(s, 16);
            }
            catch(NumberFormatException e2)
            {
                try
                {
                    return Double.parseDouble(s);
                }
                catch(NumberFormatException e3)
                {
                    return Float.parseFloat(s);
                }
            }
        }
    }
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
public static final Type TYPE = Sys.loadType(BPupStringProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


}
