package com.tridium.aapup.datatypes;

import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.enums.BPupPeerTypeEnum;

import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class handles the configuration of PPP variables that control how the
 * Pup network manages token passing.
 */
public class BPupTokenPassConfig
       extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "tokenPassingEnabled"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenPassingEnabled</i> property.
   * Read-write.  Enables or disables the token passing process as generated
   * by this network.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenPassingEnabled
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenPassingEnabled
   */
  public static final Property tokenPassingEnabled = newProperty(0, false, BFacets.makeBoolean("enabled","disabled"));
  
  /**
   * Get the <i>tokenPassingEnabled</i> property.
   * Read-write.  Enables or disables the token passing process as generated
   * by this network.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenPassingEnabled
   */
  public boolean getTokenPassingEnabled() { return getBoolean(tokenPassingEnabled); }
  
  /**
   * Set the <i>tokenPassingEnabled</i> property.
   * Read-write.  Enables or disables the token passing process as generated
   * by this network.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenPassingEnabled
   */
  public void setTokenPassingEnabled(boolean v) { setBoolean(tokenPassingEnabled,v,null); }

//////////////////////////////////////////////////////////////////
// Property "passToDownDevices"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>passToDownDevices</i> property.
   * Read-write.  Enables or disables the passing of tokens to device that have
   * been marked down.  If disabled, the network will not send tokens to
   * devices not in the device database.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getPassToDownDevices
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setPassToDownDevices
   */
  public static final Property passToDownDevices = newProperty(0, false, null);
  
  /**
   * Get the <i>passToDownDevices</i> property.
   * Read-write.  Enables or disables the passing of tokens to device that have
   * been marked down.  If disabled, the network will not send tokens to
   * devices not in the device database.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passToDownDevices
   */
  public boolean getPassToDownDevices() { return getBoolean(passToDownDevices); }
  
  /**
   * Set the <i>passToDownDevices</i> property.
   * Read-write.  Enables or disables the passing of tokens to device that have
   * been marked down.  If disabled, the network will not send tokens to
   * devices not in the device database.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passToDownDevices
   */
  public void setPassToDownDevices(boolean v) { setBoolean(passToDownDevices,v,null); }

//////////////////////////////////////////////////////////////////
// Property "peerType"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>peerType</i> property.
   * Read-only.  The peer type to be used for token passing.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getPeerType
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setPeerType
   */
  public static final Property peerType = newProperty(Flags.READONLY, com.tridium.aapup.enums.BPupPeerTypeEnum.fullAdminRoundRobin, null);
  
  /**
   * Get the <i>peerType</i> property.
   * Read-only.  The peer type to be used for token passing.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#peerType
   */
  public BPupPeerTypeEnum getPeerType() { return (BPupPeerTypeEnum)get(peerType); }
  
  /**
   * Set the <i>peerType</i> property.
   * Read-only.  The peer type to be used for token passing.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#peerType
   */
  public void setPeerType(BPupPeerTypeEnum v) { set(peerType,v,null); }

//////////////////////////////////////////////////////////////////
// Property "tokenRecovery"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenRecovery</i> property.
   * Read-write.  Sets the state of the token pass recovery state machine
   * transitions to define the highest and lowest addressed active network
   * devices based on how often tokens are passed from device to device.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenRecovery
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenRecovery
   */
  public static final Property tokenRecovery = newProperty(0, false, BFacets.makeBoolean("enabled","disabled"));
  
  /**
   * Get the <i>tokenRecovery</i> property.
   * Read-write.  Sets the state of the token pass recovery state machine
   * transitions to define the highest and lowest addressed active network
   * devices based on how often tokens are passed from device to device.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecovery
   */
  public boolean getTokenRecovery() { return getBoolean(tokenRecovery); }
  
  /**
   * Set the <i>tokenRecovery</i> property.
   * Read-write.  Sets the state of the token pass recovery state machine
   * transitions to define the highest and lowest addressed active network
   * devices based on how often tokens are passed from device to device.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecovery
   */
  public void setTokenRecovery(boolean v) { setBoolean(tokenRecovery,v,null); }

//////////////////////////////////////////////////////////////////
// Property "tokenRecoveryType"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenRecoveryType</i> property.
   * Read-write.  When set to true, the protocol will run the token loss
   * recovery state machine after several seconds of bus inactivity (the
   * shortest timeout used with either 'Full Admin' or 'Simple Stat' devices).
  This is the more conventional method to use when checking the integrity of
  the network.  When set to false, the protocol will run the 'token pass'
  recovery state machine after no 'Full Admin' nodes have been seen in response
  to several token passes.  This second method is considered something of a
  'hack' but might reveal something useful when many simple stats and zone
  controllers exist on the network, but very few or no Full Admin target
  devices exist.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenRecoveryType
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenRecoveryType
   */
  public static final Property tokenRecoveryType = newProperty(0, true, BFacets.makeBoolean("No Token Passes Detected","No Bus Activity Detected"));
  
  /**
   * Get the <i>tokenRecoveryType</i> property.
   * Read-write.  When set to true, the protocol will run the token loss
   * recovery state machine after several seconds of bus inactivity (the
   * shortest timeout used with either 'Full Admin' or 'Simple Stat' devices).
  This is the more conventional method to use when checking the integrity of
  the network.  When set to false, the protocol will run the 'token pass'
  recovery state machine after no 'Full Admin' nodes have been seen in response
  to several token passes.  This second method is considered something of a
  'hack' but might reveal something useful when many simple stats and zone
  controllers exist on the network, but very few or no Full Admin target
  devices exist.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryType
   */
  public boolean getTokenRecoveryType() { return getBoolean(tokenRecoveryType); }
  
  /**
   * Set the <i>tokenRecoveryType</i> property.
   * Read-write.  When set to true, the protocol will run the token loss
   * recovery state machine after several seconds of bus inactivity (the
   * shortest timeout used with either 'Full Admin' or 'Simple Stat' devices).
  This is the more conventional method to use when checking the integrity of
  the network.  When set to false, the protocol will run the 'token pass'
  recovery state machine after no 'Full Admin' nodes have been seen in response
  to several token passes.  This second method is considered something of a
  'hack' but might reveal something useful when many simple stats and zone
  controllers exist on the network, but very few or no Full Admin target
  devices exist.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryType
   */
  public void setTokenRecoveryType(boolean v) { setBoolean(tokenRecoveryType,v,null); }

//////////////////////////////////////////////////////////////////
// Property "tokenRecoveryTimeout"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenRecoveryTimeout</i> property.
   * Read-write.  Defines the amount of time the device will allow with no
   * traffic detected before starting token loss recovery.  If two wire
   * communications are in use, Commscan takes this number, divides it by
   * two, detects the highest and lowest nodes separately, and then
   * combines their totals.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenRecoveryTimeout
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenRecoveryTimeout
   */
  public static final Property tokenRecoveryTimeout = newProperty(0, BRelTime.make(1000L), BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(500L), "max", BRelTime.make(Long.MAX_VALUE)));
  
  /**
   * Get the <i>tokenRecoveryTimeout</i> property.
   * Read-write.  Defines the amount of time the device will allow with no
   * traffic detected before starting token loss recovery.  If two wire
   * communications are in use, Commscan takes this number, divides it by
   * two, detects the highest and lowest nodes separately, and then
   * combines their totals.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryTimeout
   */
  public BRelTime getTokenRecoveryTimeout() { return (BRelTime)get(tokenRecoveryTimeout); }
  
  /**
   * Set the <i>tokenRecoveryTimeout</i> property.
   * Read-write.  Defines the amount of time the device will allow with no
   * traffic detected before starting token loss recovery.  If two wire
   * communications are in use, Commscan takes this number, divides it by
   * two, detects the highest and lowest nodes separately, and then
   * combines their totals.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryTimeout
   */
  public void setTokenRecoveryTimeout(BRelTime v) { set(tokenRecoveryTimeout,v,null); }

//////////////////////////////////////////////////////////////////
// Property "tokenRecoveryCount"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenRecoveryCount</i> property.
   * Read-only.  Indicates the number of times that this network has
   * (unsuccessfully) attempted to determine the min and max discovered unit
   * numbers.  This information is reported to the target via the DTP device
   * table.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenRecoveryCount
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenRecoveryCount
   */
  public static final Property tokenRecoveryCount = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  
  /**
   * Get the <i>tokenRecoveryCount</i> property.
   * Read-only.  Indicates the number of times that this network has
   * (unsuccessfully) attempted to determine the min and max discovered unit
   * numbers.  This information is reported to the target via the DTP device
   * table.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryCount
   */
  public int getTokenRecoveryCount() { return getInt(tokenRecoveryCount); }
  
  /**
   * Set the <i>tokenRecoveryCount</i> property.
   * Read-only.  Indicates the number of times that this network has
   * (unsuccessfully) attempted to determine the min and max discovered unit
   * numbers.  This information is reported to the target via the DTP device
   * table.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenRecoveryCount
   */
  public void setTokenRecoveryCount(int v) { setInt(tokenRecoveryCount,v,null); }

//////////////////////////////////////////////////////////////////
// Property "passTokenOnTransactionCount"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>passTokenOnTransactionCount</i> property.
   * Pass the token after the specified number of initiated transactions
   * (i.e. transactionsPerToken).
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getPassTokenOnTransactionCount
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setPassTokenOnTransactionCount
   */
  public static final Property passTokenOnTransactionCount = newProperty(0, true, BFacets.makeBoolean("enabled","disabled"));
  
  /**
   * Get the <i>passTokenOnTransactionCount</i> property.
   * Pass the token after the specified number of initiated transactions
   * (i.e. transactionsPerToken).
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passTokenOnTransactionCount
   */
  public boolean getPassTokenOnTransactionCount() { return getBoolean(passTokenOnTransactionCount); }
  
  /**
   * Set the <i>passTokenOnTransactionCount</i> property.
   * Pass the token after the specified number of initiated transactions
   * (i.e. transactionsPerToken).
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passTokenOnTransactionCount
   */
  public void setPassTokenOnTransactionCount(boolean v) { setBoolean(passTokenOnTransactionCount,v,null); }

//////////////////////////////////////////////////////////////////
// Property "transactionsPerToken"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>transactionsPerToken</i> property.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTransactionsPerToken
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTransactionsPerToken
   */
  public static final Property transactionsPerToken = newProperty(0, 10, null);
  
  /**
   * Get the <i>transactionsPerToken</i> property.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#transactionsPerToken
   */
  public int getTransactionsPerToken() { return getInt(transactionsPerToken); }
  
  /**
   * Set the <i>transactionsPerToken</i> property.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#transactionsPerToken
   */
  public void setTransactionsPerToken(int v) { setInt(transactionsPerToken,v,null); }

//////////////////////////////////////////////////////////////////
// Property "passTokenOnTimeout"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>passTokenOnTimeout</i> property.
   * Enables or disables the use of a token timeout.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getPassTokenOnTimeout
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setPassTokenOnTimeout
   */
  public static final Property passTokenOnTimeout = newProperty(0, false, BFacets.makeBoolean("enabled","disabled"));
  
  /**
   * Get the <i>passTokenOnTimeout</i> property.
   * Enables or disables the use of a token timeout.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passTokenOnTimeout
   */
  public boolean getPassTokenOnTimeout() { return getBoolean(passTokenOnTimeout); }
  
  /**
   * Set the <i>passTokenOnTimeout</i> property.
   * Enables or disables the use of a token timeout.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#passTokenOnTimeout
   */
  public void setPassTokenOnTimeout(boolean v) { setBoolean(passTokenOnTimeout,v,null); }

//////////////////////////////////////////////////////////////////
// Property "timePerToken"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>timePerToken</i> property.
   * Defines how long to hold the token with no activity before it it passed on.
  
  For Commscan use only.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTimePerToken
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTimePerToken
   */
  public static final Property timePerToken = newProperty(0, BRelTime.make(1000L), BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(200L), "max", BRelTime.make(Long.MAX_VALUE)));
  
  /**
   * Get the <i>timePerToken</i> property.
   * Defines how long to hold the token with no activity before it it passed on.
  
  For Commscan use only.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#timePerToken
   */
  public BRelTime getTimePerToken() { return (BRelTime)get(timePerToken); }
  
  /**
   * Set the <i>timePerToken</i> property.
   * Defines how long to hold the token with no activity before it it passed on.
  
  For Commscan use only.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#timePerToken
   */
  public void setTimePerToken(BRelTime v) { set(timePerToken,v,null); }

//////////////////////////////////////////////////////////////////
// Property "tokenSnoop"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>tokenSnoop</i> property.
   * Displays message decoding information from PPP.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getTokenSnoop
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setTokenSnoop
   */
  public static final Property tokenSnoop = newProperty(Flags.READONLY | Flags.TRANSIENT, "", BFacets.make("multiLine", BBoolean.TRUE, "fieldWidth", BInteger.make(64)));
  
  /**
   * Get the <i>tokenSnoop</i> property.
   * Displays message decoding information from PPP.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenSnoop
   */
  public String getTokenSnoop() { return getString(tokenSnoop); }
  
  /**
   * Set the <i>tokenSnoop</i> property.
   * Displays message decoding information from PPP.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#tokenSnoop
   */
  public void setTokenSnoop(String v) { setString(tokenSnoop,v,null); }

//////////////////////////////////////////////////////////////////
// Property "logTokenSnoopOnTokenRecovery"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>logTokenSnoopOnTokenRecovery</i> property.
   * Set this to true if you want to log all token snoop messages when ever a
   * token recovery event occures.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#getLogTokenSnoopOnTokenRecovery
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#setLogTokenSnoopOnTokenRecovery
   */
  public static final Property logTokenSnoopOnTokenRecovery = newProperty(0, false, null);
  
  /**
   * Get the <i>logTokenSnoopOnTokenRecovery</i> property.
   * Set this to true if you want to log all token snoop messages when ever a
   * token recovery event occures.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#logTokenSnoopOnTokenRecovery
   */
  public boolean getLogTokenSnoopOnTokenRecovery() { return getBoolean(logTokenSnoopOnTokenRecovery); }
  
  /**
   * Set the <i>logTokenSnoopOnTokenRecovery</i> property.
   * Set this to true if you want to log all token snoop messages when ever a
   * token recovery event occures.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#logTokenSnoopOnTokenRecovery
   */
  public void setLogTokenSnoopOnTokenRecovery(boolean v) { setBoolean(logTokenSnoopOnTokenRecovery,v,null); }

//////////////////////////////////////////////////////////////////
// Action "resetTokenRecoveryCount"
//////////////////////////////////////////////////////////////////

  /**
   * Resets to token recovery count property to zero.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#resetTokenRecoveryCount
   */
  public static final Action resetTokenRecoveryCount = newAction(0, null);
  
  /**
   * Invoke the <i>resetTokenRecoveryCount</i> action.
   * Resets to token recovery count property to zero.
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#resetTokenRecoveryCount
   */
  public void resetTokenRecoveryCount() { invoke(resetTokenRecoveryCount,null,null); }

//////////////////////////////////////////////////////////////////
// Action "logTokenSnoop"
//////////////////////////////////////////////////////////////////

  /**
   * Log the current contents of the token snoop property
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#logTokenSnoop
   */
  public static final Action logTokenSnoop = newAction(0, null);
  
  /**
   * Invoke the <i>logTokenSnoop</i> action.
   * Log the current contents of the token snoop property
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#logTokenSnoop
   */
  public void logTokenSnoop() { invoke(logTokenSnoop,null,null); }

//////////////////////////////////////////////////////////////////
// Action "clearTokenSnoop"
//////////////////////////////////////////////////////////////////

  /**
   * Clear the current contents of the token snoop property
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#clearTokenSnoop
   */
  public static final Action clearTokenSnoop = newAction(0, null);
  
  /**
   * Invoke the <i>clearTokenSnoop</i> action.
   * Clear the current contents of the token snoop property
   * @see com.tridium.aapup.datatypes.BPupTokenPassConfig#clearTokenSnoop
   */
  public void clearTokenSnoop() { invoke(clearTokenSnoop,null,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupTokenPassConfig.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    private String[] snoops;
    /**
     * Line count of the snoop history. started, appendTokenSnoop and doClearTokenSnoop all size or
     * walk the buffer with this value. The field is not final, so it must equal snoops.length
     * whenever those methods run, or they index past the array or skip slots.
     */
    private static int TOKEN_SNOOP_SIZE = 8;
    
    /**
     * Allocates the snoop buffer. appendTokenSnoop and doClearTokenSnoop dereference snoops
     * directly, so neither may be called before the component has started.
     */
    @Override
    public void started() throws Exception
    {
        super.started();
        
        // A new buffer on every start drops any earlier history. The tokenSnoop property itself is
        // not cleared here, so it keeps its old text until the next append or clear.
        snoops = new String[TOKEN_SNOOP_SIZE];
        for(int i = 0; i < snoops.length; i++)
        {
            // Each slot starts as "" rather than null, so the first concatenation in
            // appendTokenSnoop does not produce a leading "null".
            snoops[i] = "";
        }
    }
    
    
    /**
     * Keeps the parent network's token timer and token recovery timer in step with edits to these
     * properties.
     */
    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Changes that arrive before start, such as values applied while the component is loading,
        // are ignored, and no timer is touched.
        if(!isRunning())
        {
            return;
        }

        // The parent must be a BPupNetwork or this cast throws ClassCastException. A component
        // with no parent skips all timer handling.
        BPupNetwork pupNetwork = (BPupNetwork)this.getParent();
        if(pupNetwork != null)
        {
            // This test is separate from the chain below, so a tokenPassingEnabled change is also
            // checked against those branches. None of them match it.
            if(property == tokenPassingEnabled)
            {
                if(getTokenPassingEnabled())
                {
                    // Turning token passing on starts the recovery timer without checking the
                    // tokenRecovery flag. The token timer starts only when passTokenOnTimeout is
                    // also set.
                    pupNetwork.initializeTokenRecoveryTimer();
                    if(getPassTokenOnTimeout())
                    {
                        if(getTokenPassingEnabled() == true)
                        {
                            pupNetwork.initializeTokenTimer();
                        }
                        else
                        {
                            pupNetwork.cancelTokenTimer();
                        }
                    }
                }
                else
                {
                    // Turning token passing off stops both timers, whatever the timeout and
                    // recovery flags say.
                    pupNetwork.cancelTokenTimer();
                    pupNetwork.cancelTokenRecoveryTimer();
                }
            }

            // The token timer follows passTokenOnTimeout directly. The tokenPassingEnabled flag is
            // not read in this branch.
            if(property == passTokenOnTimeout)
            {
                if(getPassTokenOnTimeout())
                {
                    pupNetwork.initializeTokenTimer();
                }
                else
                {
                    pupNetwork.cancelTokenTimer();
                }
            }
            else if(property == timePerToken)
            {
                // Any change to the hold time reinitializes the token timer, whether or not
                // passTokenOnTimeout or tokenPassingEnabled is set.
                pupNetwork.initializeTokenTimer();
            }

            else if((property == tokenRecovery) ||
                    (property == tokenRecoveryTimeout))
            {
                // A new timeout with recovery enabled reinitializes the recovery timer. With
                // recovery disabled, a timeout edit cancels the timer instead of starting it.
                if(getTokenRecovery())
                {
                    pupNetwork.initializeTokenRecoveryTimer();
                }
                else
                {
                    pupNetwork.cancelTokenRecoveryTimer();
                }
            }
        }
    }
    
    /**
     * Handler for the resetTokenRecoveryCount action, which the framework routes to this do method
     * by name. The count is TRANSIENT, so it also returns to its default of 0 whenever the station
     * reloads.
     */
    public void doResetTokenRecoveryCount()
    {
        setTokenRecoveryCount(0);
    }

    public void incrementTokenRecoveryCount()
    {
        // Plain read-then-write on an int slot. After Integer.MAX_VALUE the count wraps to a
        // negative value.
        setTokenRecoveryCount(getTokenRecoveryCount() + 1);
    }
    
    /**
     * Keeps a rolling window of TOKEN_SNOOP_SIZE lines. Slot 0 is the line still being built and
     * higher indexes are older lines. snoop must not be null, because endsWith is called on it
     * after the concatenation.
     */
    public void appendTokenSnoop(String snoop)
    {
        // Fragments are joined with no separator, so a line only breaks where a fragment brings
        // its own newline.
        snoops[0] = snoops[0] + snoop;
        // Start a new line once the current one is complete or too long
        if((snoop.endsWith("\n")) || 
           (snoop.endsWith("*recover*")) ||
           (snoops[0].length() > 60))
        {
            // Shifts slots 0..6 into 1..7 and drops the oldest line from slot 7. System.arraycopy
            // handles the overlap as if it copied through a temporary array, so nothing is
            // overwritten before it is moved.
            System.arraycopy(snoops, 0, snoops, 1, snoops.length - 1);
            // Opens a fresh line for the next fragment. The line just finished stays in slot 1.
            snoops[0] = "";
        }
        // The property is rebuilt from the whole buffer on every append, oldest line first, so the
        // line still being built appears last. For example, if slot 2 holds "A\n", slot 1 holds
        // "B\n" and slot 0 holds "C", the text is "A\nB\nC".
        StringBuffer snoopList = new StringBuffer();
        // Starting at TOKEN_SNOOP_SIZE and reading i - 1 visits indexes 7 down to 0.
        for(int i = TOKEN_SNOOP_SIZE; i > 0; i--)
        {
            snoopList.append(snoops[i - 1]);
        }
        // Line breaks exist only where fragments end in "\n". A line rolled for reaching
        // "*recover*" or exceeding 60 characters runs straight into the next line in this text.
        setTokenSnoop(snoopList.toString());
    }
    
    /**
     * Handler for the logTokenSnoop action. It logs the tokenSnoop property text, which
     * appendTokenSnoop keeps equal to the joined buffer.
     */
    public void doLogTokenSnoop()
    {
        BPupNetwork network = (BPupNetwork)getParent();
        // A component with no parent network logs nothing.
        if(network != null)
        {
            network.getPupLog().message("TokenSnoop:\n" + getTokenSnoop());
        }
    }
    
    /**
     * Handler for the clearTokenSnoop action. It empties the buffer and the property together so
     * the next append does not bring back old lines. Like appendTokenSnoop, it needs the buffer
     * created by started.
     */
    public void doClearTokenSnoop()
    {
        for(int i = 0; i < TOKEN_SNOOP_SIZE; i++)
        {
            snoops[i] = "";
        }
        setTokenSnoop("");
    }
}
