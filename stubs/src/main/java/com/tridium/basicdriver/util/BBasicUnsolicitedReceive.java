// Stand-in for the Niagara host: handles the frames nobody asked for.
package com.tridium.basicdriver.util;

import javax.baja.sys.BComponent;

import com.tridium.basicdriver.message.ReceivedMessage;

public abstract class BBasicUnsolicitedReceive
  extends BComponent
{
  protected void processUnsolicitedMessage(ReceivedMessage msg) { }

  /** Called by the network's line for each unsolicited frame. */
  public final void receive(ReceivedMessage msg)
  {
    try { processUnsolicitedMessage(msg); }
    catch (RuntimeException e) { e.printStackTrace(); }
  }
}
