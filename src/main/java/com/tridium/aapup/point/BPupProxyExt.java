/*
 * An abstract Niagara proxy extension that binds its parent control point to one attribute on one
 * channel of a PUP device, reads it by polling and writes it through subclass hooks. Reads are
 * posted to the network's async queue and sent with synchronous request/response calls. Every
 * reply is checked for a response, a good checksum and the right unit number before its type
 * (numeric, text, error) decides between setValue and readFail. For read-only "CV" points that
 * need a prewrite, each poll first reads the prewrite attribute and saves the result in
 * overriddenState. changed() and started() keep transient time, date and CV-override actions on
 * the parent point in line with attributeType and prewriteAttribute.
 */
package com.tridium.aapup.point;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.PupException;
import com.tridium.aapup.enums.BPupPrewriteAttributeEnum;
import com.tridium.aapup.messages.PupAckResponse;
import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupReadAttributeMessage;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.aapup.messages.PupTextDataResponse;
import com.tridium.aapup.messages.PupWriteAttributeMessage;
import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The PupProxyExt represents the proxy in the remote device
 */
public abstract class BPupProxyExt
        extends BBasicProxyExt
        implements BIBasicPollable, AaPupConst
{

//	////////////////////////////////////////////////////////////////
//	// Properties
//	////////////////////////////////////////////////////////////////

    /*-
     * properties - if this point points externally (i.e. not in a
     * Pup Compound) these are the PUP channel numer and attribute
     * to get or set
     */

    /**
     * channel
     */
    public static final Property channel = newProperty(0, -1,
            BFacets.makeInt(null, 0, 65535, 16)
    );

    /**
     * channelDescription
     */
    public static final Property channelDescription = newProperty(0, "", null);

    /**
     * attribute
     */
    public static final Property attribute = newProperty(0, "??",
            BFacets.make("fieldWidth", BInteger.make(2)));

    /**
     * attriubteType
     */
    public static final Property attributeType = newProperty(Flags.READONLY, 0,
            BFacets.makeInt(null, 0, 255, 16)
    );

    /**
     * attriubteValue
     */
    public static final Property attributeValue =
            newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

    /**
     * Defines how often a pollable point is serviced
     * through the network polling mechanism.
     *
     * @see javax.baja.driver.util.BPollFrequency
     */
    public static final Property pollFrequency =
            newProperty(0, BPollFrequency.normal, null);

    /**
     * Hidden by default; checkCvOverrideAction clears HIDDEN for read-only "CV" points. Its value
     * decides whether a CV poll first reads the override state and whether override actions are
     * put on the parent point.
     */
    public static final Property prewriteAttribute =
            newProperty(Flags.HIDDEN, BPupPrewriteAttributeEnum.none, null);

    /**
     * Runs doForceRead, which queues a poll instead of reading on the caller's thread.
     */
    public static final Action forceRead = newAction(0, null);

    /**
     * Runs doForceWrite, which writes the point's current write value.
     */
    public static final Action forceWrite = newAction(0, null);
//-
    /*-
     * end properties
     */

//////////////////////////////////////////////////////////////////
// Property metods
////////////////////////////////////////////////////////////////

    public int getChannel() {return getInt(channel);}

    /**
     * -1 is the unset value, and isValid rejects it, so polls do nothing until a real channel
     * (0..65535 by the facets) is set.
     */
    public void setChannel(int v) {setInt(channel, v, null);}

    public String getChannelDescription() {return getString(channelDescription);}

    public void setChannelDescription(String v) {setString(channelDescription, v, null);}

    public String getAttribute() {return getString(attribute);}

    public void setAttribute(String id) {setString(attribute, id, null);}

    public int getAttributeType() {return getInt(attributeType);}

    /**
     * Normally filled in by poll from the response data type, or set to PUP_TEXT for text replies.
     * A change re-checks the time and date actions in changed().
     */
    public void setAttributeType(int t) {setInt(attributeType, t, null);}

    public String getAttributeValue() {return getString(attributeValue);}

    /**
     * Read-only and transient, so it is not kept across restarts.
     */
    public void setAttributeValue(String v) {setString(attributeValue, v, null);}

    /**
     * Get the {@link javax.baja.driver.util.BPollFrequency pollFrequency} property.
     * Defines how often a pollable point is serviced
     * through the network polling mechanism.
     */
    public BPollFrequency getPollFrequency() {return (BPollFrequency) get(pollFrequency);}

    public void setPollFrequency(BPollFrequency v) {set(pollFrequency, v, null);}

    public BPupPrewriteAttributeEnum getPrewriteAttribute() {return (BPupPrewriteAttributeEnum) get(prewriteAttribute);}

    public void setPrewriteAttribute(BPupPrewriteAttributeEnum v)
    {set(prewriteAttribute, v, null);}

//////////////////////////////////////////////////////////////////
// Action methods
////////////////////////////////////////////////////////////////

    public void forceRead() {invoke(forceRead, null, null);}

    public void forceWrite() {invoke(forceWrite, null, null);}

//////////////////////////////////////////////////////////////////
// BControlPointExt Overrides
////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {return TYPE;}

    /**
     * At point "started", add pup-specific content to the parent point
     * This kinda overstepps the point architecture,
     * since it is the point that invokes extension methods, which then
     * invoke action methohds on or makes changes to the point.
     */
    @Override
    public void started()
            throws Exception
    {
        // Actions added with Flags.TRANSIENT are not persisted, so these checks rebuild them at
        // each start from the saved channel, attribute, type and prewrite settings.
        super.started();

        checkCvOverrideAction();
        checkTimeAction();
        checkDateAction();
    }

    /**
     * changed
     */
    @Override
    public void changed(Property prop, Context cx)
    {
        super.changed(prop, cx);

        // Before the extension runs, changes only update properties; started() does the action
        // checks later.
        if (!isRunning()) return;

        // Get us an override action of we need one
        if (prop.equals(prewriteAttribute)) checkCvOverrideAction();

        // the poll of a new attribute sets its type: get us the time or date action it needs
        if (prop.equals(attributeType))
        {
            checkTimeAction();
            checkDateAction();
        }

        //if our channel or attribute have changed, make a note of it
        if (prop.equals(channel) ||
                prop.equals(attribute))
        {
            // A new channel or attribute means the last value no longer applies, so the point is
            // marked stale until the forced read below gets a fresh one.
            setStale(true, null);

            BControlPoint pt = getParentPoint();
            // Only writable points ask the tuning policy for a write, so the new target can
            // receive the point's output.
            if (pt.isWritablePoint()) getTuning().writeDesired();

            //Get us a "setTime" action if we need one
            checkTimeAction();

            //Get us a "setDate" action if we need one
            checkDateAction();

            //Get us a "cvOverride" action if we need one
            checkCvOverrideAction();

            //force a poll of the new paramater
            forceRead();
        }
    }

    /**
     * doForceRead
     */
    public void doForceRead()
    {
        // Queues the synchronous poll on the network's async queue so the action caller is not
        // blocked waiting for the device.
        pupNetwork().postAsync(new Runnable()
        {
            public final void run() { poll(); }
        });
    }

    /**
     * doForceWrite - write the current value to the device
     */
    public void doForceWrite()
    {
        // Passes null, which doWrite below treats as "use the current write value".
        try
        {write(null);}
        catch (Exception ex)
        {
            // Failures are printed and not rethrown, so the action call itself does not fail.
            ex.printStackTrace();
        }
    }

    /**
     * Method override from Bbasicpointextension. The deviceExt status
     * may contain some information that informs the extension of its
     * write status.
     */
    public Type getDeviceExtType() {return BPupPointDeviceExt.TYPE;}

    /**
     * getMode
     */
    public BReadWriteMode getMode() {

        BControlPoint pt =
                getParentPoint();
        // The mode follows the parent point: writable points are readWrite, all others readonly.
        return pt.isWritablePoint() ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
    }

    /**
     * doWrite
     */
    public void doWrite(BStatusValue value)
    {
        // A null value, as from doForceWrite, falls back to getWriteValue().
        if (value == null)
            updateOutput(getWriteValue());
        else
            updateOutput(value);

        // After a write, a subscribed point is read back at once so its value shows what the
        // device now holds; unsubscribed points skip this extra exchange.
        if (getParentPoint().isSubscribed()) poll();
    }

    /**
     * Subclasses send the value to the device; the boolean result is not used by doWrite.
     */
    abstract boolean updateOutput(BStatusValue value);

//////////////////////////////////////////////////////////////////
// 'Public' Pollable interface methods
////////////////////////////////////////////////////////////////

    boolean prewriteAttribute()
    {
        // Returns true when no prewrite is needed. Otherwise it writes the make-writable value to
        // the prewrite attribute on the same channel as PUP_DT_UNSIGNED_10_0, and returns true
        // only for an ack from the right unit with a good checksum.
        if (!getPrewriteAttribute().prewriteRequired()) return true;
        String attrib = getPrewriteAttribute().getAttribute();
        double value = getPrewriteAttribute().getMakeWritableValue();

        // build msg with appropriate length for response
        PupWriteAttributeMessage req =
                new PupWriteAttributeMessage(pupDevice().getUnitNumber(),
                getChannel(), attrib, PUP_DT_UNSIGNED_10_0, value);
        // Blocks until the device answers; a null result means no response.
        final PupResponse resp = (PupResponse) pupNetwork().sendSync(req);

        // These failures only give a false result; unlike the isValid*Response helpers, they set
        // no fail status and do not ping the device.
        if (resp == null) return false;
        if (!resp.getIn().verifyChecksum()) return false;
        if (resp.getIn().getUnitNumber() != pupDevice().getUnitNumber()) return false;

        if (resp instanceof PupAckResponse)
        {
            getPupLog().trace("preWrite Succeeded on " + this);
            return true;
        } else return false;
    }

    /**
     * Poll this proxyExt [do a synchronous read of its PUP parameter]
     */
    public void poll()
    {
        // Logs the parent component name and this extension for each poll.
        getPupLog().trace("poll " + getParent().getName() + ':' + this);

        // With no channel or no attribute set, the poll returns without any request and the status
        // stays as it was.
        if (!isValid()) return;
        // if we're reading CV, then Look for (and save) override changes
        if (
        getAttribute().equalsIgnoreCase("CV") &
                getPrewriteAttribute().prewriteRequired()
                )
        {
            try
            {
                // Runs before the main read only for a case-insensitive "CV" attribute with a
                // prewrite configured. If it throws, the point is marked read-failed and the main
                // read is skipped.
                overriddenState = discoverOverriddenState();
            }
            catch (PupException ex)
            {
                getPupLog().trace("error discovering override state on "
                        + this + ':' + ex.getMessage());
                readFail("could not determine override state");
                return;
            }
        }
        else
        {
            // Any other setup clears the flag so an earlier override result is not kept.
            overriddenState = false;
        }

        // Send message with RETURN_VALUE_LENGTH for type, since no value
        PupReadAttributeMessage req =
                new PupReadAttributeMessage(pupDevice().getUnitNumber(),
                getChannel(), getAttribute());

        PupResponse resp =
                (PupResponse) pupDevice().pupNetwork().sendSync(req);

        // isValidReadResponse has already called readFail for any rejection, so no more handling
        // is needed here.
        if (!isValidReadResponse(resp)) return;

        // A reply counts only if its attribute name matches the configured one, ignoring case and
        // the configured name's padding; for example, "cv " matches a reply named "CV".
        if (resp instanceof PupNumericDataResponse)
        {
            PupNumericDataResponse dataResp = (PupNumericDataResponse) resp;
            //verify that we got the attribute we wanted
            if (dataResp.getAttributeName().equalsIgnoreCase(this.getAttribute().trim()))
            {
                getPupLog().trace("Read Succeeded!");
                setValue(resp);
                // Set after the value; a new type goes through changed() and may add or remove the
                // AdjustTime/AdjustDate actions.
                setAttributeType(dataResp.getDataType());
            }
            else
            {
                readFail("Polled for " + this.getAttribute()
                        + " but received " + dataResp.getAttributeName());
            }
        }
        else if (resp instanceof PupTextDataResponse)
        {
            PupTextDataResponse txtResp = (PupTextDataResponse) resp;

            //verify that we got the attribute we wanted
            if (txtResp.getAttributeName().equalsIgnoreCase(this.getAttribute().trim()))
            {
                getPupLog().trace("Read Succeeded!");
                setValue(resp);
                // Text replies have no data type of their own, so the type is set to PUP_TEXT.
                setAttributeType(PUP_TEXT);
            }
            else
            {
                readFail("Polled for " + this.getAttribute()
                        + " but received " + txtResp.getAttributeName());
            }
        }
        else if (resp instanceof PupErrorResponse)
        {
            PupErrorResponse err = (PupErrorResponse) resp;
            getPupLog().trace("Received error response polling "
                    + this);
            // The device's error text becomes the read-fail reason.
            readFail(err.getError());
        }
        else
        {
            getPupLog().trace("Received invalid message type polling "
                    + this);
            readFail("invalid message type");
        }
    }

    //todo - define standard methods such as this in parent class!
    boolean isValidReadResponse(PupResponse resp)
    {
        // No response: fail the read and ping the device so its own status can show the loss of
        // contact.
        if (resp == null)
        {
            getPupLog().trace("Read Failed - no response polling "
                    + this);
            readFail("No Response");
            pupDevice().ping();
            return false;
        }

        // A bad checksum fails the read without a ping.
        if (!resp.getIn().verifyChecksum())
        {
            getPupLog().trace("Checksum Error polling " + this);
            readFail("Bad Checksum");
            return false;
        }

        // A reply from another unit number does not belong to this request and is rejected.
        if (resp.getIn().getUnitNumber() !=
                pupDevice().getUnitNumber())
        {
            getPupLog().trace("response address not same as requested address "
                    + this);
            readFail("response address not same as requested address");
            return false;
        }
        return true;
    }

    /**
     * Same three checks as isValidReadResponse, but it reports through writeFail, and a missing
     * response is not traced.
     */
    boolean isValidWriteResponse(PupResponse resp)
    {
        if (resp == null)
        {
            writeFail("device time out");
            pupDevice().ping();
            return false;
        }

        if (!resp.getIn().verifyChecksum())
        {
            getPupLog().trace("Checksum Error writing " + this);
            writeFail("Bad Checksum");
            return false;
        }

        if (resp.getIn().getUnitNumber() !=
                pupDevice().getUnitNumber())
        {
            getPupLog().trace("response address not same as requested address "
                    + this);
            writeFail("response address not same as requested address");
            return false;
        }
        return true;
    }

    /**
     * Reads the prewrite attribute on this channel, and isOverridden of the prewrite enum maps its
     * boolean to the override state. Each failure throws a PupException whose message poll logs;
     * unlike poll, the reply's attribute name is not checked.
     */
    private final boolean discoverOverriddenState()
            throws PupException
    {
        // Send message with RETURN_VALUE_LENGTH for type, since no value
        PupReadAttributeMessage req =
                new PupReadAttributeMessage(pupDevice().getUnitNumber(),
                getChannel(), getPrewriteAttribute().getAttribute());
        PupResponse resp =
                (PupResponse) pupDevice().pupNetwork().sendSync(req);

        if (resp == null)
            throw new PupException("device time out");

        if (!resp.getIn().verifyChecksum())
            throw new PupException("Bad Checksum reading override state");

        if (resp.getIn().getUnitNumber() !=
                pupDevice().getUnitNumber())
            throw new PupException("response address not same as requested address");

        if (resp instanceof PupNumericDataResponse)
        {
            getPupLog().trace("Read Succeeded!");
            PupNumericDataResponse dataResp = (PupNumericDataResponse) resp;
            // Only numeric replies carry the state; error and other replies throw below.
            return getPrewriteAttribute().isOverridden(dataResp.getBoolean().getBoolean());
        }
        else if (resp instanceof PupErrorResponse)
        {
            PupErrorResponse err = (PupErrorResponse) resp;
            throw new PupException("Error response reading override:" + err.getError());
        }
        else
        {
            throw new PupException("invalid message type reading override");
        }
    }

    /**
     * Called Via Network Poll Cycle
     */
    public abstract void setValue(PupResponse resp);
//////////////////////////////////////////////////////////////////
// Accessor Methods
////////////////////////////////////////////////////////////////

    public BPupNetwork pupNetwork() {return (BPupNetwork) getNetwork();}

    /**
     * The cast assumes this extension sits under a BPupDevice.
     */
    public BPupDevice pupDevice() {return (BPupDevice) getDevice();}

//////////////////////////////////////////////////////////////////
// Spy
////////////////////////////////////////////////////////////////

    public final void spy(SpyWriter out)
            throws Exception
    {
        // Adds an isValid row under a PupProxyExt title, then lets subclasses add rows through
        // pupspy inside the same property table.
        super.spy(out);
        out.startProps();
        out.trTitle("PupProxyExt", 2);
        out.prop("isValid", isValid());
        pupspy(out);
        out.endProps();
    }

    /**
     * Empty hook; subclasses override it to add their own spy rows.
     */
    public void pupspy(SpyWriter out)
            throws Exception
    {
    }

//////////////////////////////////////////////////////////////////
// utils
////////////////////////////////////////////////////////////////

    /**
     * {@code true} if channel is set and attribute set
     */
    boolean isValid()
    {
        // For example, channel 5 with attribute "CV" gives true; the default channel -1 or the
        // default attribute "??" gives false.
        boolean b = false;
        if (getChannel() != -1 &&
                !"??".equals(getAttribute()))
            b = true;
        return b;
    }

    /**
     * Log
     */
    Log getPupLog()
    {
        try
        {return pupNetwork().getPupLog();}
        catch (Exception ex)
        {
            // If getting the network or its log throws, a fixed named log is used so tracing
            // callers never fail.
            return Log.getLog("pup.x");
        }
    }

//////////////////////////////////////////////////////////////////
// SetTime on Specific Action management
////////////////////////////////////////////////////////////////

    /**
     * Maintain a instance of a particular action on our parent point.<p>
     *
     * If the attriubte being set is one of the time-type attributes,
     * create a setTime action for it.
     */
    private final void checkTimeAction()
    {
        // Keeps at most one AdjustTime action, added only if none exists for the BCD_HM and
        // BCD_HMS types. Every other type removes all of them, so repeated calls add nothing more.
        final BControlPoint pt = getParentPoint();
        BSetTimeAction[] acts =
                (BSetTimeAction[]) pt.getChildren(BSetTimeAction.class);

        switch (getAttributeType())
        {
            case PUP_DT_BCD_HM:
            case PUP_DT_BCD_HMS:
                if (acts.length == 0)
                {
                    BSetTimeAction sta = new BSetTimeAction();
                    // Transient, so it is not saved; started() rebuilds it.
                    getParentPoint().add("AdjustTime", sta, Flags.TRANSIENT);
                }
                break;
            default:
                for (int i = 0; i < acts.length; i++)
                    getParentPoint().remove(acts[i]);
        }
    }

    /**
     * SetTimeAction Method
     * triggered by action on parent point
     */
    public void setTimeAttribute(BValue newValue, Context cx)
    {
        // Values that are not a BTime are dropped without a log entry.
        if (!(newValue instanceof BTime)) return;

        getPupLog().trace("Set Time Attribute on "
                + this + ":value=" + newValue);

        switch (getAttributeType())
        {
            case PUP_DT_BCD_HM:
            case PUP_DT_BCD_HMS:
                // Queues a SetTimeRequest with this extension and the time on the network's write
                // queue instead of writing on the caller's thread; other attribute types are
                // ignored.
                pupNetwork().postWrite(new SetTimeRequest(this,
                        (BTime) newValue));
                break;
            default:
                break;
        }
    }

    /**
     * set the network time via BTime
     */
    public boolean setTimeAttribute(BTime time)
    {
        System.out.println("setTimeAttribute:" + time + ' '
                + time.getHour() + ':'
                + time.getMinute() + ':'
                + time.getSecond());
        getPupLog().trace("setTimeAttribute:" + time + ' '
                + time.getHour() + ':'
                + time.getMinute() + ':'
                + time.getSecond());

        // Seconds since midnight; for example 13:45:30 gives 13*3600 + 45*60 + 30 = 49530, sent
        // with the attribute's current data type.
        int value = (time.getHour() * 3600) +
                (time.getMinute() * 60) + time.getSecond();

        // build msg with appropriate length for response
        PupWriteAttributeMessage req =
                new PupWriteAttributeMessage(pupDevice().getUnitNumber(),
                getChannel(), getAttribute(), getAttributeType(), value);
        final PupResponse resp = (PupResponse) pupNetwork().sendSync(req);

        // isValidWriteResponse has already reported the reason through writeFail.
        if (!isValidWriteResponse(resp)) return false;

        if (resp instanceof PupAckResponse)
        {
            getPupLog().trace("Write Succeeded on " + this);
            // On an ack, the written time's text is reported as the write result.
            writeOk(new BStatusString(time.toString(null)));
            return true;
        }
        else if (resp instanceof PupErrorResponse)
        {
            PupErrorResponse err = (PupErrorResponse) resp;
            getPupLog().trace("Received error response writing "
                    + this);
            writeFail(err.getError());
            return false;
        }
        else
        {
            getPupLog().trace("Received invalid message type writing "
                    + this);
            writeFail("invalid message type");
            return false;
        }
    }

//////////////////////////////////////////////////////////////////
// SetDate on Specific Action management
////////////////////////////////////////////////////////////////

    /**
     * Maintain a instance of a particular action on our parent point.<p>
     *
     * If the attriubte being set is one of the date-type attributes,
     * create a setDate action for it.
     */
    private final void checkDateAction()
    {
        // Same pattern as checkTimeAction: at most one AdjustDate action for the BINARY_DATE and
        // BCD_DATE types, and every other type removes them all.
        final BControlPoint pt = getParentPoint();
        BSetDateAction[] acts =
                (BSetDateAction[]) pt.getChildren(BSetDateAction.class);

        switch (getAttributeType())
        {
            case PUP_DT_BINARY_DATE:
            case PUP_DT_BCD_DATE:
                if (acts.length == 0)
                {
                    BSetDateAction sda = new BSetDateAction();
                    getParentPoint().add("AdjustDate", sda, Flags.TRANSIENT);
                }
                break;
            default:
                for (int i = 0; i < acts.length; i++)
                    getParentPoint().remove(acts[i]);
        }
    }

    /**
     * SetDateAction Method
     * triggered by action on parent point
     */
    public void setDateAttribute(BValue newValue, Context cx)
    {
        // Values that are not a BAbsTime are dropped.
        if (!(newValue instanceof BAbsTime)) return;

        getPupLog().trace("Set Date Attribute on "
                + this + ":value=" + ((BAbsTime) newValue));

        switch (getAttributeType())
        {
            case PUP_DT_BINARY_DATE:
            case PUP_DT_BCD_DATE:
                // Queues a SetDateRequest on the network's write queue; other attribute types are
                // ignored.
                pupNetwork().postWrite(new SetDateRequest(this,
                        (BAbsTime) newValue));
                break;
            default:
                break;
        }
    }

    /**
     * set the network date via BAbsTime
     */
    public boolean setDateAttribute(BAbsTime absTime)
    {
        // build msg with appropriate length for response
        PupWriteAttributeMessage req =
                new PupWriteAttributeMessage(pupDevice().getUnitNumber(),
                getChannel(), getAttribute(), getAttributeType(), absTime);
        // The whole BAbsTime goes into the message; the data type passed with it sets how it is
        // encoded.
        final PupResponse resp = (PupResponse) pupNetwork().sendSync(req);

        if (!isValidWriteResponse(resp)) return false;

        if (resp instanceof PupAckResponse)
        {
            getPupLog().trace("Write Succeeded on " + this);
            // On an ack, the written date-time's text is reported as the write result.
            writeOk(new BStatusString(absTime.toString(null)));
            return true;
        }
        else if (resp instanceof PupErrorResponse)
        {
            PupErrorResponse err = (PupErrorResponse) resp;
            getPupLog().trace("Received error response writing "
                    + this);
            writeFail(err.getError());
            return false;
        }
        else
        {
            getPupLog().trace("Received invalid message type writing "
                    + this);
            writeFail("invalid message type");
            return false;
        }
    }

//////////////////////////////////////////////////////////////////
// prewriteAttribute Action methods
////////////////////////////////////////////////////////////////

    /**
     * checkCvOverrideAction
     */
    private final void checkCvOverrideAction()
    {
        //If we're a readonly point
        if (getAttribute().equals("CV") && !getParentPoint().isWritablePoint())
        {
            // Shows the prewrite setting for read-only "CV" points; nothing here hides it again
            // when that stops being true.
            setFlags(prewriteAttribute, getFlags(prewriteAttribute) & ~Flags.HIDDEN);
        }

        BControlPoint pt = getParentPoint();
        BCvOverrideAction[] cvOverrideActs =
                (BCvOverrideAction[]) pt.getChildren(BCvOverrideAction.class);
        BCvResetOverrideAction[] cvResetOverrideActs =
                (BCvResetOverrideAction[]) pt.getChildren(BCvResetOverrideAction.class);

        // Both kinds of override action are removed first, so each call rebuilds them from the
        // current settings and the later empty checks find none.
        for (int i = 0; i < cvOverrideActs.length; i++)
            getParentPoint().remove(cvOverrideActs[i]);
        for (int i = 0; i < cvResetOverrideActs.length; i++)
            getParentPoint().remove(cvResetOverrideActs[i]);

        // The actions are only added for read-only points whose attribute is exactly "CV" and
        // whose prewrite is set.
        if (getParentPoint().isWritablePoint()) return;
        if (!getAttribute().equals("CV")) return;
        if (!getPrewriteAttribute().prewriteRequired()) return;

        if (pt.getChildren(BCvOverrideAction.class).length == 0)
        {
            BCvOverrideAction oa = new BCvOverrideAction();
            // The override action takes the same value type as the parent point's status value.
            oa.setParameterTypeSpec(getParentPoint().getStatusValue().
                    getValueValue().getType().getTypeSpec());
            // An "OI" prewrite attribute gives the names Override/CancelOverride; any other gives
            // Manual/Auto.
            if (getPrewriteAttribute().getAttribute().equals("OI"))
                getParentPoint().add("Override", oa, Flags.TRANSIENT);
            else
                getParentPoint().add("Manual", oa, Flags.TRANSIENT);
        }
        if (pt.getChildren(BCvResetOverrideAction.class).length == 0)
        {
            BCvResetOverrideAction ra = new BCvResetOverrideAction();
            if (getPrewriteAttribute().getAttribute().equals("OI"))
                getParentPoint().add("CancelOverride", ra, Flags.TRANSIENT);
            else
                getParentPoint().add("Auto", ra, Flags.TRANSIENT);
        }
    }

    /**
     * setCvOverrde
     */
    public void setCvOverride(BValue newValue, Context cx)
    {
        getPupLog().trace("Set CV override on "
                + this + ":value=" + newValue);

        // Same guards as checkCvOverrideAction, so an action left over from older settings does
        // nothing.
        if (getParentPoint().isWritablePoint()) return;
        if (!getAttribute().equals("CV")) return;
        if (!getPrewriteAttribute().prewriteRequired()) return;

        // The override write is queued on the network's write queue with this extension and the
        // new value.
        pupNetwork().postWrite(new CvOverrideRequest(this, newValue));
    }

    /**
     * resetCvOverride
     */
    public void resetCvOverride(BValue newValue, Context cx)
    {
        getPupLog().trace("Reset CV override on "
                + this);

        if (getParentPoint().isWritablePoint()) return;
        if (!getAttribute().equals("CV")) return;
        if (!getPrewriteAttribute().prewriteRequired()) return;

        // Clears the override by writing the make-unwritable value to the prewrite attribute as
        // PUP_DT_UNSIGNED_10_0; this runs later on the async queue.
        Runnable r = new Runnable()
        {
            public final void run() {
                // build a message, wnd including expected value type
                PupWriteAttributeMessage req =
                        new PupWriteAttributeMessage(pupDevice().getUnitNumber(),
                        getChannel(), getPrewriteAttribute().getAttribute(), PUP_DT_UNSIGNED_10_0,
                        getPrewriteAttribute().getMakeUnwritableValue());
                final PupResponse resp = (PupResponse) pupNetwork().sendSync(req);

                if (!isValidWriteResponse(resp)) return;

                // An ack sets no write status; the next CV poll reads the new override state.
                if (resp instanceof PupAckResponse)
                {  /*success;*/}
                else if (resp instanceof PupErrorResponse)
                {
                    PupErrorResponse err = (PupErrorResponse) resp;
                    getPupLog().trace("Received error response while clearing override on "
                            + BPupProxyExt.this);
                    writeFail("error response while clearing override:" + err.getError());
                    return;
                }
                else
                {
                    getPupLog().trace("Received invalid message type while clearing "
                            + BPupProxyExt.this);
                    writeFail("invalid response while clearing override");
                    return;
                }
            }
        };
        // Queued and not waited for; failures show only through writeFail.
        pupNetwork().postAsync(r);
    }

    /**
     * Holds the result of the latest poll, and is false for points that do not read an override
     * state.
     */
    public boolean getOverriddenState() {return overriddenState;}

//////////////////////////////////////////////////////////////////
// 'private' content
////////////////////////////////////////////////////////////////

    /**
     * Reset the saved override state of the device output
     */
    private final void init() {overriddenState = false;}

    /**
     * Written by poll and init.
     */
    private boolean overriddenState;
/*-
 class BPupProxyExt metadata
 -*/
    public static final Type TYPE = Sys.loadType(BPupProxyExt.class);
    /**
     * The override state starts out false.
     */
    public BPupProxyExt() {init();}
}
