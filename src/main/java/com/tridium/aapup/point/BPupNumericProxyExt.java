package com.tridium.aapup.point;

import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;
import com.tridium.aapup.messages.PupWriteAttributeMessage;

import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BPupNumericProxyExt represents analog values.
 */
public class BPupNumericProxyExt
  extends BPupProxyExt
{
  /*--------------------------------------------------------------------------
  // Type
  //------------------------------------------------------------------------*/

 /**
  * This property holds the type for the class.
  */
  public static final Type TYPE = Sys.loadType(BPupNumericProxyExt.class);
  public Type getType() { return TYPE; }
  
  /*--------------------------------------------------------------------------
  // Object
  //------------------------------------------------------------------------*/
  public boolean isParentLegal(BComponent parent)
  {
    // Only numeric points may host this extension, because the read and written values are
    // BStatusNumeric.
    return (parent instanceof BNumericPoint);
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
    
    BDouble value;
    
    if (response instanceof PupNumericDataResponse)
    {
      PupNumericDataResponse data = (PupNumericDataResponse)response;
    
      value = data.getDouble();
      
      setAttributeValue(data.getString().getString());
      
    }
    else if (response instanceof PupTextDataResponse)
    {
      PupTextDataResponse data = (PupTextDataResponse)response;
    
      // Text replies are also reduced to a double, so both branches feed the same numeric result.
      value = data.getDouble();
      
      setAttributeValue(data.getString().getString());
      
    }
    else
    {
      readFail("message type incorrect");
      return;
    } 
      
    // The status is rebuilt from the current read status with the overridden bit taken from
    // getOverriddenState, so the point's overridden flag follows the device.
    readOk(new BStatusNumeric(value.getDouble(), 
                              BStatus.makeOverridden(getReadValue().getStatus(), 
                                                     getOverriddenState())));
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

    
    // Nothing is sent unless the override or manual step succeeds first.
    if (!prewriteAttribute())
    {
      writeFail("unable to set override or manual");
      return false;
    }

  // NaN is never sent, because every non-numeric value returns before the message is built.
  double nval = Double.NaN;

  if (value instanceof BStatusNumeric)
  {
    nval = ((BStatusNumeric)value).getValue();
  }
  else
  {
    writeFail("attempt to write non-numeric data to numeric point");
    return false;
  }
 

      PupWriteAttributeMessage message =
                new PupWriteAttributeMessage(pupDevice().getUnitNumber(),
                                             getChannel() ,
                                             getAttribute(),
                                             getAttributeType(), nval);

      // Blocks until the device replies.
      PupResponse pupResponse = (PupResponse)pupNetwork().sendSync(message);

      // An invalid response returns here without this method calling writeOk or writeFail.
      if (!isValidWriteResponse(pupResponse) )
      {
          return false;
      }

    // Only an acknowledgement confirms the write; error replies pass their error text to
    // writeFail.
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
