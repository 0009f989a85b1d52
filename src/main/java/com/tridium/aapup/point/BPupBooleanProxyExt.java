/*
 * Links a boolean control point to one PUP channel attribute. Reads accept numeric or text data
 * responses, convert them to a boolean and publish it through readOk, keeping the previous read
 * status with the current overridden state applied. Writes map true or false to one of two
 * configurable doubles, send it in a PupWriteAttributeMessage with the point's attribute type and
 * wait for the reply; an ack calls writeOk and an error response calls writeFail with its error
 * text.
 */
package com.tridium.aapup.point;

import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;
import com.tridium.aapup.messages.PupWriteAttributeMessage;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * The Pup Boolean Proxy Point Extension.
 */
public
class BPupBooleanProxyExt
        extends    BPupProxyExt
{
    /////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////

    public double getValueToWriteIfTrue()                        { return getDouble(valueToWriteIfTrue); }

    public void setValueToWriteIfTrue(double val)              { setDouble(valueToWriteIfTrue, val, null); }

    /**
     * Double sent for true; it still passes through the attribute-type encoding, so with a signed
     * 8_2 type the default 1.0 goes out as 100.
     */
    public static final Property valueToWriteIfTrue              = newProperty(0, 1.0,  null);

    public double getValueToWriteIfFalse()                        { return getDouble(valueToWriteIfFalse); }

    public void setValueToWriteIfFalse(double val)              { setDouble(valueToWriteIfFalse, val, null); }

    public static final Property valueToWriteIfFalse            = newProperty(0, 0.0,  null);

    /////////////////////////////////////////////////////////////////
    // Type
    /////////////////////////////////////////////////////////////////

    public Type         getType() { return TYPE; }

    /////////////////////////////////////////////////////////////////
    // Test if Parent is Legal
    /////////////////////////////////////////////////////////////////
    public boolean      isParentLegal(BComponent c)       { return c instanceof BBooleanPoint; }

    /////////////////////////////////////////////////////////////////
    // Read/Write Processing
    /////////////////////////////////////////////////////////////////

    /**
     * Read passthru - update status attribute.
     */
    public void setValue(PupResponse response)
    {
        BBoolean b;
        if (response instanceof PupNumericDataResponse)
        {
            PupNumericDataResponse nr = (PupNumericDataResponse)response;
            b = nr.getBoolean();
            // The raw response text is kept as the attribute value alongside the decoded boolean.
            setAttributeValue(nr.getString().getString()); // Set the string value, for use on proxy facets tab
        }
        else if (response instanceof PupTextDataResponse)
        {
            PupTextDataResponse tr = (PupTextDataResponse)response;
            // Text replies are turned into a boolean using the parent point's facets; the cast
            // assumes the parent is a control point, which isParentLegal restricts to
            // BBooleanPoint.
            b = tr.getBoolean(((BControlPoint)getParent()).getFacets());
            setAttributeValue(tr.getString().getString()); // Set the string value, for use on proxy facets tab
        }
        else
        {
            readFail("message type incorrect");
            return;
        }

        // Keeps the status bits of the last read value and sets or clears the overridden bit from
        // getOverriddenState.
        BStatusBoolean sb =  new BStatusBoolean(b.getBoolean(),
                BStatus.makeOverridden(getReadValue().getStatus(), getOverriddenState()));

        readOk(sb);
    }

    /**
     * Update the physical output.
     */
    boolean updateOutput(BStatusValue sv) {
        // prewriteAttribute runs first; if it fails, nothing is sent.
        if (!prewriteAttribute())
        {
            writeFail("unable to set override or manual");
            return false;
        }
        double value = Double.NaN;
        if (sv instanceof BStatusBoolean)
        {
            // Only boolean status values can be written; any other kind fails without sending.
            value = ((BStatusBoolean)sv).getValue() ? getValueToWriteIfTrue() : getValueToWriteIfFalse();
        }
        else
        {
            writeFail("unsupported data type");
            return false;
        }

        PupWriteAttributeMessage msg = new PupWriteAttributeMessage(pupDevice().getUnitNumber(), getChannel(), getAttribute(), getAttributeType(), value);

        // sendSync waits for the network to return a reply; when isValidWriteResponse rejects it,
        // this method returns false with no further handling here.
        PupResponse response = (PupResponse)pupNetwork().sendSync(msg);
        if (!isValidWriteResponse(response)) return false;
        if (response instanceof PupAckResponse)
        {
            getPupLog().trace("Write Succeeded on " + this);
            writeOk(sv);
            return true;
        }

        if (response instanceof PupErrorResponse)
        {
            PupErrorResponse er = (PupErrorResponse)response;
            getPupLog().trace("Received error response writing " + this);
            writeFail(er.getError());
            return false;
        }
        else
        {
            // Any other response type also counts as a failed write.
            getPupLog().trace("Received invalid message type writing " + this);
            writeFail("invalid message type");
            return false;
        }
    }
    public static final Type TYPE = Sys.loadType(BPupBooleanProxyExt.class);
}
