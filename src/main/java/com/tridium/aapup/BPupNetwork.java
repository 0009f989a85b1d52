package com.tridium.aapup;

import com.tridium.aapup.comm.BPupUnsolicitedReceive;
import com.tridium.aapup.comm.PupCommReceiver;
import com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig;
import com.tridium.aapup.datatypes.BPupTokenPassConfig;
import com.tridium.aapup.job.BPupDiscoverDevicesJob;
import com.tridium.aapup.messages.PupPassTokenMessage;
import com.tridium.aapup.messages.PupTimeSyncMessage;
import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.serial.SerialComm;

import javax.baja.file.BIFile;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IntHashMap;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * BPupNetwork is the master class for the AAPUP serial network.
 * Transactions are dispatched only while this unit holds the token.
 */
public class BPupNetwork extends BSerialNetwork
{





    public int      getUnitNumber() { return getInt(unitNumber); }
    public void     setUnitNumber(int v) { setInt(unitNumber, v, null); }

    /**
     * Slot: unitNumber
     * The PUP device address for this network
     */
    public static final Property unitNumber = newProperty(0, 0, BFacets.makeInt(1, 0xFFFF));

  

    public BPupTokenPassConfig  getTokenPassConfig() { return (BPupTokenPassConfig)get(tokenPassConfig); }
    public void                 setTokenPassConfig(BPupTokenPassConfig v) { set(tokenPassConfig, v, null); }

    /**
     * Slot: tokenPassConfig
     * Parameters specific to the token passing strategy
     */
    public static final Property tokenPassConfig = newProperty(0, new BPupTokenPassConfig(), null);

 
    public BPupPeerListFolder   getPeerList() { return (BPupPeerListFolder)get(peerList); }
    public void                 setPeerList(BPupPeerListFolder v) { set(peerList, v, null); }

    /**
     * Slot: peerList
     * List of known live units on this comm channel (network)
     */
    public static final Property peerList = newProperty(Flags.TRANSIENT, new BPupPeerListFolder(), null);

  

    public BPupUnsolicitedReceive getUnsolicitedReceiveHandler() { return (BPupUnsolicitedReceive)get(unsolicitedReceiveHandler); }
    public void setUnsolicitedReceiveHandler(BPupUnsolicitedReceive v) { set(unsolicitedReceiveHandler, v, null); }

    /**
     * Slot: unsolicitedReceiveHandler
     * This handles unsolicited messages received by the driver.
     */
    public static final Property unsolicitedReceiveHandler = newProperty(Flags.HIDDEN, new BPupUnsolicitedReceive(), null);

  

    public boolean getAllowTimeSyncBroadcast() { return getBoolean(allowTimeSyncBroadcast); }	   
    public void setAllowTimeSyncBroadcast(boolean v) { setBoolean(allowTimeSyncBroadcast, v, null); }

    /**
     * Slot: allowTimeSyncBroadcast
     * Enables periodic time synchronization broadcasts from this network.
     */
    public static final Property allowTimeSyncBroadcast = newProperty(0, true, null);

    
    public BRelTime getTimeSyncFrequency() { return (BRelTime)get(timeSyncFrequency); }
    public void setTimeSyncFrequency(BRelTime v) { set(timeSyncFrequency, v, null); }

    /**
     * Slot: timeSyncFrequency
     * This is the resynchronization frequency for system time.
     * This is the global time synchronizaton policy for all devices on this network.
     */
    public static final Property timeSyncFrequency = newProperty(0, BRelTime.makeMinutes(1), null);

    

    public BStatusBoolean getHoliday() { return (BStatusBoolean)get(holiday); }
    public void setHoliday(BStatusBoolean v) { set(holiday, v, null); }

    /**
     * Slot: holiday
     * This is the global holiday policy for all devices on this network.  This is
     * propagated to all attached devices at the same time as a time synchronization
     * occurs.
     */
    public static final Property holiday = newProperty(0, new BStatusBoolean(false), null);



    public BOrd getDeviceTypesFile() { return (BOrd)get(deviceTypesFile); }
    public void setDeviceTypesFile(BOrd ord) { set(deviceTypesFile, ord, null); }

    /**
     * Slot: deviceTypesFile
     * This is the ord to the file containing the pre-loaded map of
     * controller type codes to user friendly names.
     */
    public static final Property deviceTypesFile = newProperty(0, BOrd.make("module://aapup/com/tridium/aapup/deviceTypes.xml"), null);
    
    
    public BOrd submitDeviceDiscoveryJob(BPupDeviceDiscoveryConfig config)
    { return (BOrd)invoke(submitDeviceDiscoveryJob, config, null); }
    
    /**
     * Slot: submitDeviceDiscoveryJob
     * Initiate the discovery of devices on the PUP-II network.
     */
    public static final Action submitDeviceDiscoveryJob = newAction(Flags.HIDDEN, new BPupDeviceDiscoveryConfig(), null);
    
  

    public void syncTime() { invoke(syncTime, null, null); }	

    /**
     * Synchronize the clock on the PUP devices with the cpu clock.
     */
    public static final Action syncTime = newAction(0, null);

    public void expireToken() { invoke(expireToken, null, null); }	

    /**
     * this is the scheduled job that will issue the token if the max time has expired
     */
    public static final Action expireToken = newAction(Flags.HIDDEN, null);

    public void recoverToken() { invoke(recoverToken, null, null); }	

    /**
     * this is the scheduled job that will issue the token if no bus activity is detected after too long a pause
     */
    public static final Action recoverToken = newAction(Flags.HIDDEN, null);

  

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPupNetwork.class);

    public final Feature getLicenseFeature()
    {
        return Sys.getLicenseManager().getFeature("tridium", "aapup");
    }
    public void started() throws Exception
    {
        super.started();
        initializeTimerTickets();
    }

    public void changed(Property property, Context c)
    {
        super.changed(property, c);

        // Nothing is done while the network is not running; started() sets up the timers itself.
        if (!isRunning()) { return; }

        if (property == enabled)
        {
            if (getEnabled())
            {
                initializeTimerTickets();
            }
            else
            {
                cancelTimerTickets();
            }
        }

        // Any other property stops here. The old sync ticket is cancelled first so that a change
        // does not leave the previous schedule running.
        if (property != allowTimeSyncBroadcast && property != timeSyncFrequency) { return; }

        if (timeSyncTicket != null) { timeSyncTicket.cancel(); }

        if (getAllowTimeSyncBroadcast())
            timeSyncTicket = Clock.schedulePeriodically(this, getTimeSyncFrequency(), syncTime, null);
    }

    public void stopped() throws Exception
    {
        super.stopped();
        cancelTimerTickets();
    }

    public void initializeTimerTickets()
    {
        // This replaces any previous token with a new one held by this unit, with a sent count of
        // 0.
        token = new PupToken();

        if ( getAllowTimeSyncBroadcast() )
            timeSyncTicket = Clock.schedulePeriodically(this, getTimeSyncFrequency(), syncTime, null);

        if (getTokenPassConfig().getTokenPassingEnabled())
        {
            initializeTokenTimer();
        }
        else
        {
            // With passing disabled, the unit takes its own token. Passing its own unit number
            // avoids the disabled-passing error in receivedToken().
            receivedToken( getUnitNumber() );
        }
    }

    public void cancelTimerTickets()
    {
        if (timeSyncTicket != null) { timeSyncTicket.cancel(); }
        timeSyncTicket = null;
        if (tokenTimerTicket != null) { tokenTimerTicket.cancel(); }
        tokenTimerTicket = null;
        // Tickets are set to null so that later cancels skip them.
        cancelTokenRecoveryTimer();
    }

    public Type getDeviceType() { return BPupDevice.TYPE; }
    public Type getDeviceFolderType() { return BPupDeviceFolder.TYPE;}


    protected Comm makeComm(){ return new SerialComm( this, new PupCommReceiver()); }

    /**
     * Perform a synchronous transaction using a dispatch job.
     * Blocks the calling thread until a response is received or
     * a timeout occurs.
     *
     * @param msg   the message to send
     *
     * @return the message response, null on timeout,
     *         or null if no response is expected from the message.
     */
    public Message sendSync(Message msg, BRelTime timeout, int retryCount)
    {
        // When comm is inactive or msg is null, nothing is dispatched and null is returned.
        if (!isCommActive() || msg == null) return null;

        boolean responseExp = msg.getResponseExpected();

        TokenManagedDispatchRequest request = new TokenManagedDispatchRequest( this, msg, timeout, retryCount);
        if (responseExp)
        {
            this.dispatch(request);
            // This blocks until execute() finishes, which includes waiting for the token to return
            // to this unit. timeout and retryCount apply only to the transmit itself.
            return request.getResponse(0);
        }
        else
        {
            this.dispatch(request);
            return null;
        }
    }

    public BOrd doSubmitDeviceDiscoveryJob(BPupDeviceDiscoveryConfig config, Context cx)
    { return new BPupDiscoverDevicesJob(this, config).submit(cx); }

    public void doExpireToken() // called by the clock
    {
        // This is set before the pass-token request is dispatched, so that request's execute()
        // finds the token expired and runs doPassToken(). The PupPassTokenMessage to unit 0 only
        // triggers the pass and is never transmitted itself.
        token.setTimerExpired(true);

        // send a pass token message that will initiate the token pass process
        sendSync(new PupPassTokenMessage(0, getUnitNumber()), BRelTime.DEFAULT, 0);

        // If the token does not come back within the recovery timeout, doRecoverToken() reclaims
        // it.
        initializeTokenRecoveryTimer();
    }

    public void doRecoverToken() // called by the clock
    {
        // The recovery is counted first. Reclaiming the token then restarts the expiry timer and
        // cancels this recovery timer.
        getTokenPassConfig().incrementTokenRecoveryCount();
        receivedToken( getUnitNumber() ); // recover my own token (re-issue)
        getPupLog().message("recovered token");

        if (getTokenPassConfig().getLogTokenSnoopOnTokenRecovery()) getTokenPassConfig().doLogTokenSnoop();
        getTokenPassConfig().appendTokenSnoop("\n*recover*");

        // reset current token holder as a "failed pass" entry (potentialy dead unit)
        getPeerList().lastTokenFailed();
    }

    public void doPassToken()  // invoked on the dispatch thread
    {
        if ( getTokenPassConfig().getTokenPassingEnabled() )
        {
            int nextPeer = getNextPeer();
            if ( nextPeer != -1 )
            {
                //--- append to the snoop buffer
                getTokenPassConfig().appendTokenSnoop("[" + getUnitNumber() + '>' + nextPeer + ']');
                // Giving up the token also resets the sent count and the expiry flag.
                token.setHasToken(false); // relinquish the token
                //--- assemble and send the message directly
                PupPassTokenMessage message =new PupPassTokenMessage(nextPeer, getUnitNumber());
                // The message is sent straight on the comm, because a request queued through
                // sendSync would wait for the token this unit has just given up.
                getComm().transmit(message);
            }
            else
            {
                getTokenPassConfig().appendTokenSnoop("\n[no peers]");
                // When there is no peer (getNextPeer returned -1), this unit keeps the token and
                // starts a new expiry period.
                initializeTokenTimer();     // if there was no next peer
                cancelTokenRecoveryTimer();
            }
        }
        else
        {
            // Reclaiming the token here also resets the sent count and the expiry flag.
            token.setHasToken(true);    // this unit always has the token
            cancelTokenRecoveryTimer();
        }
    }

    public void doSyncTime()
    {
        // The holiday flag goes out in the sync message, so a change reaches devices only at the
        // next sync. The timeout is 0 and there are no retries.
        sendSync( new PupTimeSyncMessage( getHoliday().getBoolean() ), BRelTime.make(0), 0);
    }

    public String getControllerDescription(int manufacturer, int controllerCode)
    {
        populateControllerMap();
        // The key puts the manufacturer in the high 16 bits and the code in the low 16. For
        // example, manufacturer 2 with code 5 gives 0x00020005 (131077). The device file is parsed
        // again on every call.
        String desc = (String)controllerMap.get( (manufacturer << 16) | controllerCode);
        if (desc == null)
            desc = "Unknown, manuf:" + manufacturer + " code:" + controllerCode;
        return desc;
    }

    public void populateControllerMap()
    {
        try
        {
            XParser parser = XParser.make(((BIFile)getDeviceTypesFile().resolve().get()).getInputStream());
            XElem mapElem = parser.parse();

            XElem[] devices = mapElem.elems("device");
            for (int i=0; i<devices.length; ++i)
            {
                int manuf = devices[i].geti("cm", 0);
                int code = devices[i].geti("ct", 0);
                String controllerType = devices[i].get("controllerType", "unknown");
                // The key is built with + while the lookup uses |, so the two agree only while
                // code stays within 0 to 0xFFFF. Missing cm or ct attributes become 0, and entries
                // are never removed, so a re-parse only adds or overwrites.
                controllerMap.put(((manuf << 16) + code), controllerType);
            }
        }
        catch(Exception x)
        {
            // A failed load leaves the map unchanged, so unmatched lookups fall back to the
            // "Unknown" text.
            System.out.println("Error Loading PUP Device Types!");
            x.printStackTrace();
        }
    }

    public void receivedToken(int fromPeer)
    {
        // A token from another unit while passing is disabled is logged but still accepted.
        if (!getTokenPassConfig().getTokenPassingEnabled() && fromPeer != getUnitNumber())
        {
            getPupLog().error(
                    "received token from " + fromPeer + " while token passing is disabled");
        }
        
        synchronized(tokenMonitor)
        {
            // Holding tokenMonitor stops a waiting request from rechecking the token before the
            // timers have been reset.
            token.setHasToken(true);
            initializeTokenTimer();
            cancelTokenRecoveryTimer();
            tokenMonitor.notifyAll();               // alert anyone waiting for token
            getPeerList().setLastTokenTime(fromPeer);
        }
    }

    public void initializeTokenTimer()
    {
        // At most one expiry ticket is pending: any earlier one is cancelled before a one-shot
        // schedule of timePerToken.
        if (getTokenPassConfig().getPassTokenOnTimeout() && getTokenPassConfig().getTokenPassingEnabled())
        {
            if (tokenTimerTicket != null) { tokenTimerTicket.cancel(); }

            if (getTokenPassConfig().getPassTokenOnTimeout())
                tokenTimerTicket = Clock.schedule(
                        this, getTokenPassConfig().getTimePerToken(), expireToken, null);
        }
    }


    public void cancelTokenTimer()
    {
        if (tokenTimerTicket != null) { tokenTimerTicket.cancel(); }
        tokenTimerTicket = null;
    }

    public void initializeTokenRecoveryTimer()
    {
        if (getTokenPassConfig().getTokenRecovery() && getTokenPassConfig().getTokenPassingEnabled())
        {
            // As with the expiry timer, any earlier recovery ticket is cancelled before a new
            // one-shot one is scheduled.
            if (tokenRecoveryTicket != null) { tokenRecoveryTicket.cancel(); }
            tokenRecoveryTicket= Clock.schedule(
                    this, getTokenPassConfig().getTokenRecoveryTimeout(), recoverToken, null);
        }
    }

    public void cancelTokenRecoveryTimer()
    {
        if (tokenRecoveryTicket != null) { tokenRecoveryTicket.cancel(); }
        tokenRecoveryTicket = null;
    }

    public int getNextPeer()
    {
        // doPassToken() treats a result of -1 as "no peer".
        return getPeerList().getOldest( getTokenPassConfig().getPassToDownDevices() );
    }

    public Log getPupLog()
    {
        return getNetwork().getLog();
    }

    public boolean hasToken()
    {
        // token is created in initializeTimerTickets(), so this is valid only after started().
        return token.hasToken();
    }

    private class PupToken
    {
        public boolean hasToken() { return hasToken; }
        public void setHasToken(boolean v)
        {
            hasToken = v;
            sentMessageCount = 0;
            timerExpired = false;
        }
        public void incrementSentMessageCount()
        {
            // The count wraps before it can overflow: at 32767 it restarts at 0 and then becomes
            // 1.
            if (sentMessageCount == Short.MAX_VALUE) { sentMessageCount = 0; }
            sentMessageCount++;
        }

        public int getSentMessageCount() { return sentMessageCount; }

        /** returns true if the token has "expired" by either sending too many messages
         *  or running too long
         */
        public boolean isExpired()
        {
            if (getTokenPassConfig().getPassTokenOnTransactionCount())
            {
                // With transactionsPerToken set to 5, the fifth counted send expires the token.
                // The timer flag expires it in either mode.
                return sentMessageCount >= getTokenPassConfig().getTransactionsPerToken()
                        || timerExpired;
            }
            else return timerExpired;
        }

        public void setTimerExpired(boolean v) { timerExpired = v; }

        public String toString()
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" hasToken=" + hasToken);
            buffer.append(" sentCnt =" + sentMessageCount);
            buffer.append(" expired =" + timerExpired);
            return buffer.toString();
        }

        public PupToken()
        {
            // A new token starts out held, so the unit can send as soon as
            // initializeTimerTickets() has run.
            hasToken = true;
            sentMessageCount = 0;
        }

        private boolean hasToken;
        private int sentMessageCount;
        private boolean timerExpired;
    }   // end PupToken

    /**
     * Runs on the dispatch thread. It waits until this unit holds the token, then transmits under
     * the shared responseMonitor.
     */
    private class TokenManagedDispatchRequest implements Runnable
    {
        public void run() { execute(); }
        void execute()
        {
            synchronized(tokenMonitor)
            {
                if (token.isExpired())
                {
                    doPassToken();  // call internal token pass routine
                }

                // Pass-token requests end here: nothing is transmitted, and complete stays false.
                if (msg instanceof PupPassTokenMessage) return;

                // wait() releases tokenMonitor so receivedToken() can set the token and notify.
                // The loop rechecks after every wake-up, and an interrupt is only printed while
                // waiting goes on.
                while (!token.hasToken())   // wait until the token comes back to this unit
                {
                    try
                    {
                        tokenMonitor.wait();
                    }
                    catch (InterruptedException ie)
                    {
                        System.out.println("interrupted while waiting for token");
                    }
                }
            }

            // on getting the token notify the waiting transaction request to send message
            synchronized (responseMonitor)
            {
                // This block is entered after tokenMonitor is released, so receivedToken() and
                // token passing are not blocked during a transmit. responseMonitor is one object
                // shared by all requests, so only one transmission runs here at a time.
                response = null;
                try
                {
                    if (msg == null) { return; }
                    // The send is counted before it is made, so a send that throws still counts
                    // toward transactionsPerToken.
                    token.incrementSentMessageCount();
                    if (!msg.getResponseExpected())
                    {
                        basicNet.getComm().transmitNoResponse(msg);
                    }
                    else
                    {
                        response = basicNet.getComm().transmit(msg, responseTimeout, retryCount);
                    }
                }
                catch (Exception e)
                {
                    basicNet.getLog().error("DispatchRequest caught exception in execute(): ", e);
                }
                // This is set even after an exception, so getResponse() returns null instead of
                // waiting forever.
                complete = true;
                responseMonitor.notifyAll();
            }
        }

        Message getResponse(int timeout)
        {
            synchronized(responseMonitor)
            {
                // With timeout 0, wait() has no limit. Any other timeout only bounds each single
                // wait, because the loop runs until complete. notifyAll() on the shared monitor
                // also wakes waiters of other requests, and each one rechecks its own flag.
                while (!complete)
                {
                    try
                    {
                        responseMonitor.wait(timeout);
                    }
                    catch (Exception e)
                    {
                        basicNet.getLog().error("exception waiting in getResponse from TokenManagedDispatchRequest: ", e);
                    }
                }
            }
            return response;
        }


        public TokenManagedDispatchRequest(BBasicNetwork net, Message m, BRelTime timeout, int retry)
        {
            init();
            basicNet = net;
            msg = m;
            responseTimeout = timeout;
            retryCount = retry;
        }

        private final void init()
        {
            response = null;
            complete = false;
        }

        Message response;
        boolean complete;
        BBasicNetwork basicNet;
        Message msg;
        BRelTime responseTimeout;
        int retryCount;
    }   // end TokenManagedDispatchRequest class

    private final void init()
    {
        tokenMonitor = new Object();
        responseMonitor = new Object();
        controllerMap = new IntHashMap();
    }

    public BPupNetwork()
    {
        // The monitors and the map are created here, so they exist before started() or any action
        // runs.
        init();
	    setFlags(upload, Flags.HIDDEN);
	    setFlags(download, Flags.HIDDEN);
	    setFlags(ping, Flags.HIDDEN);
        setFlags(alarmSourceInfo, Flags.HIDDEN);
        setFlags(health, Flags.HIDDEN);
    }


    private Clock.Ticket timeSyncTicket, tokenTimerTicket, tokenRecoveryTicket;
    private IntHashMap controllerMap;
    private PupToken token;



    private Object tokenMonitor;     // object used for synchronization of passToken()
    /**
     * This monitor is shared by all TokenManagedDispatchRequest instances.
     */
    Object responseMonitor;  // object for waiting on responses (wrt tokenPassing)
}
