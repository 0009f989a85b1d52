/*
 * Links an enum control point to an attribute on a PUP device. Reads turn a numeric or text data
 * response into a copy of the point's current status enum and report it through readOk, or call
 * readFail when the response cannot be used. Writes send the enum's ordinal as a numeric attribute
 * value and map the reply to writeOk or writeFail. A write must pass prewriteAttribute before any
 * message is sent.
 */
package com.tridium.aapup.point;

import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;
import com.tridium.aapup.messages.PupWriteAttributeMessage;

import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BPupEnumProxyExt represents multistate or stage value points.
 */
public class BPupEnumProxyExt
  extends BPupProxyExt
{
   /*--------------------------------------------------------------------------
  // Type
  //------------------------------------------------------------------------*/

 /**
  * This property holds the type for the class.
  */
  public static final Type TYPE = Sys.loadType(BPupEnumProxyExt.class);
  public Type getType() { return TYPE; }

  public BPupEnumProxyExt()
  {
  }
  
  /*--------------------------------------------------------------------------
  // Object
  //------------------------------------------------------------------------*/
  public boolean isParentLegal(BComponent parent)
  {
    // Only enum points may host this extension, so setValue can cast the read value to BStatusEnum
    // and use the parent's enum facets.
    return (parent instanceof BEnumPoint);
  }
  
  /*--------------------------------------------------------------------------
  // setValue
  //------------------------------------------------------------------------*/
  
  /**
   * Set the value of the proxy point.
   * 
   * @param response The response containing the values.
   */
  public void setValue(PupResponse response)
  {
        int pupValue;

    if (response instanceof PupNumericDataResponse)
    {
      PupNumericDataResponse data = (PupNumericDataResponse)response;
    
      BDouble value = data.getDouble();

      setAttributeValue(data.getString().getString());

		// The last read value is copied so its status and range carry over while only the enum
		// changes, and the stored read value is left alone until readOk.
		BStatusEnum newValue = (BStatusEnum)getReadValue().newCopy();

      	BEnum de = newValue.getValue();

      	BEnumRange er = de.getRange();

		// the numeric value is the ordinal within the current range
		pupValue = (int)value.getDouble();
      	// The cast truncates, so a reading of 2.9 selects ordinal 2 of the range taken from the
      	// previous read value.
      	newValue.setValue(er.get(pupValue));

		readOk(newValue);
		return;

    }
    else if (response instanceof PupTextDataResponse)
    {
      PupTextDataResponse data = (PupTextDataResponse)response;
    
      // Text responses are matched against the parent point's facets. A null result means no
      // match, and the read fails before the attribute value is recorded.
      BEnum value = data.getEnum(((BControlPoint)getParent()).getFacets());
  
      if (value == null)
      {
        readFail("could not convert enum value");
        return;
      }

      setAttributeValue(data.getString().getString());
      
      BStatusEnum newValue = (BStatusEnum)getReadValue().newCopy();
      newValue.setValue(value);
  
      readOk(newValue);
      return;
      
    }
      
    // Reached for any response that is neither numeric nor text data, including error responses.
    readFail("message type incorrect");
  }

            /*--------------------------------------------------------------------------
    updateOutput
    //------------------------------------------------------------------------*/
    /**
     * updateOutput is called by the system when output point data needs to be 
     * written out.
     *
     * This implementation sends a write attribute message to the device.
     *
     * @param value The value to write.
     */
    boolean updateOutput(BStatusValue value)
    {


        // If prewriteAttribute fails, no message is sent to the device.
        if (!prewriteAttribute())
        {
            writeFail("unable to set override or manual");
            return false;
        }

		double nval = Double.NaN;

		if (value instanceof BStatusEnum)
		{
			BEnum de = ((BStatusEnum)value).getValue();
			// The ordinal is sent as a double, so ordinal 3 is written as 3.0.
			nval = de.getOrdinal();
		}
		else
		{
			writeFail("attempt to write non-enum data to enum point");
			return false;
		}

		PupWriteAttributeMessage message =
                new PupWriteAttributeMessage(pupDevice().getUnitNumber(), 
                                                                        getChannel(), 
                                                                        getAttribute(),
                                                                        getAttributeType(), nval);

        // The send is synchronous, so the reply is checked here rather than in a callback.
        PupResponse pupResponse = (PupResponse)pupNetwork().sendSync(message);

        // When isValidWriteResponse rejects the reply, the method returns false without calling
        // writeFail here.
        if (!isValidWriteResponse(pupResponse) )
        {
            return false;
        } 
        
        // Only an acknowledgement counts as success, and the requested value is then reported
        // through writeOk.
        if (pupResponse instanceof PupAckResponse)
        {
			getPupLog().trace("Write Succeeded on " + this);
            writeOk(value);
            return true;
        }
        else if (pupResponse instanceof PupErrorResponse)
        {
			PupErrorResponse per = (PupErrorResponse)pupResponse;
			getPupLog().trace("Received error response writing " + this);
			// The device's error text becomes the reason given for the write failure.
			writeFail(per.getError());
            return false;
        }
        else
        {
			getPupLog().trace("Received invalid message type writing " + this);
            writeFail("invalid message type");
            return false;
        }

    }



}
