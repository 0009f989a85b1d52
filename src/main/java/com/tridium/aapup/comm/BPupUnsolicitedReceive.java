package com.tridium.aapup.comm;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.messages.PupReceivedMessage;
import com.tridium.aapup.messages.PupReportExceptionResponse;
import com.tridium.aapup.messages.PupResponse;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BBasicUnsolicitedReceive;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ByteArrayUtil;

/**
 * Handles frames that arrive without a request: logs token passes to the token snoop text,
 * restarts the token recovery timer and raises alarms for reported exceptions.
 */
public class BPupUnsolicitedReceive 
  extends BBasicUnsolicitedReceive
  implements AaPupConst
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
  * @return the TYPE Type
  */
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BPupUnsolicitedReceive.class);

  /**
   * Get the network object.
   * @return The network.
   */
  BPupNetwork getNetwork()
  {
    // Assumes the direct parent is the network; any other parent fails the cast.
    return (BPupNetwork)getParent();
  }  

  /**
   * Process an unsolicited message.
   */
  protected void processUnsolicitedMessage(ReceivedMessage msg)
  {
    BPupNetwork network = getNetwork();
    // Relies on the comm receiver producing PupReceivedMessage frames, as PupCommReceiver does.
    PupReceivedMessage pupMsg = (PupReceivedMessage)msg; 
    PupResponse response = new PupResponse(pupMsg);
    network.getPupLog().trace("UNSOLIC:"+ByteArrayUtil.toHexString(pupMsg.getData()));
    
    // A frame with a bad checksum neither restarts the recovery timer nor is snooped; it is only
    // traced.
    if(response.getIn().isChecksumOK())
    {
      // When getTokenRecoveryType is false, every good frame restarts the timer before any other
      // handling.
      if(!getNetwork().getTokenPassConfig().getTokenRecoveryType())
        getNetwork().initializeTokenRecoveryTimer();
        
      if(response.getIn().getUnitNumber() == getNetwork().getUnitNumber()) //its me just see if it's a token pass or not
      {
        if(response.getIn().getCommand() == MSGTYP_PASS_TOKEN) //token pass
        {
          // The header unit number is the destination and the payload holds the sender, so a pass
          // from 5 to 12 is snooped as "[5>12]".
          int tokenSender = response.getIn().readInt();
          
          // The "!" markers flag a token seen while this node already holds one.
          if(getNetwork().hasToken()) //concurrency problem. I am receiving a token as well as already have one
          {
            getNetwork().getTokenPassConfig().appendTokenSnoop("[!"+tokenSender+'>'+response.getIn().getUnitNumber()+"!]\n");
          }
          else
            getNetwork().getTokenPassConfig().appendTokenSnoop("["+tokenSender+'>'+response.getIn().getUnitNumber()+"]\n");
          
          // Called even when a token is already held, leaving that case to the network.
          getNetwork().receivedToken(tokenSender);
        } 
        else //it is someone sending me pup commands
        {
          if(response.getIn().getCommand() == MSGTYP_DECLARE_EXCEPTION) //report exception sent to my unit number
            handleUnsolicitedExceptionResponse(new PupReportExceptionResponse(pupMsg), network);
          getNetwork().getTokenPassConfig().appendTokenSnoop("<!"+ response.getIn().getUnitNumber()+"!>");
        }  
      }
      else //not snooping myself. If it is a token pass then snoop
      {
        // Passes between other nodes restart the timer and return early, so the exception checks
        // below are skipped.
        if(response.getIn().getCommand() == MSGTYP_PASS_TOKEN)  //token pass, get the appropriate last and next unit number
        {
          int tokenSender = response.getIn().readInt();
          
          if(getNetwork().hasToken()) //bad concurrency problem. I am sending a token, hopefully the device has rec'ed it already.
          {
            getNetwork().getTokenPassConfig().appendTokenSnoop("[!"+tokenSender+'>'+response.getIn().getUnitNumber()+"!]");
          }
          else
            getNetwork().getTokenPassConfig().appendTokenSnoop("["+tokenSender+'>'+ response.getIn().getUnitNumber()+']');

          getNetwork().initializeTokenRecoveryTimer();
          return;
        }
        else
        //either unsolicited broadcast messages or messages destined to other devices set the Token Recovery Timer in place
        //as well as handle messages destine to ME
        if(response.getIn().getUnitNumber() == 0xFFFF //see if the message is from an unsolicited message or a message specifically for my unit number
        || response.getIn().getUnitNumber() == network.getUnitNumber()) //either unsolicited broadcast or message destined for me specifically
        {
          if(response.getIn().getCommand() == MSGTYP_DECLARE_EXCEPTION)
          {
            //unsolicited msg, report exception
            PupReportExceptionResponse pupRspMsg = new PupReportExceptionResponse(pupMsg);
            handleUnsolicitedExceptionResponse(pupRspMsg, network);
          }
        }
          
        //message was sent by someone other than me (either unsolicited broadcast message or to another device
        //concurrency problem check
        if(getNetwork().hasToken()) //bad concurrency problem. I am still sending a token, destination device must not have it.
        {
          getNetwork().getTokenPassConfig().appendTokenSnoop("<!"+ response.getIn().getUnitNumber()+"!>");
        }
        else
          getNetwork().getTokenPassConfig().appendTokenSnoop("<"+ response.getIn().getUnitNumber()+'>');
          
        // Any traffic from another node restarts the recovery timer.
        getNetwork().initializeTokenRecoveryTimer();        
      }  
    }
    else if(network.getPupLog().isTraceOn())
      network.getPupLog().trace("unsolicited message with bad checksum: "+ByteArrayUtil.toHexString(pupMsg.getData()));
  }
  
  /**
   * Raises an alarm on each device whose unit number matches the exception source.
   */
  protected void handleUnsolicitedExceptionResponse(PupReportExceptionResponse rsp, BPupNetwork network)
  {
    int exceptionSource = rsp.getExceptionSource();
    network.getPupLog().trace("received unsolicited exception broadcast message from device "+exceptionSource);

    BDevice[] devices = network.getDevices();
    for(int i=0; i<devices.length; i++)
    {     
      BPupDevice dev = (BPupDevice)devices[i];
      // Every device with a matching unit number is alarmed, not only the first.
      if(dev.getUnitNumber() == exceptionSource)
        dev.generateAlarm(rsp);
    }
  }

}
