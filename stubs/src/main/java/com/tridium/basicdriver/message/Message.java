// Stand-in for the Niagara host: a message sent to the field bus.
package com.tridium.basicdriver.message;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Message
{
  public void setResponseExpected(boolean v) { responseExpected = v; }

  public boolean getResponseExpected() { return responseExpected; }

  public abstract void write(OutputStream out) throws IOException;

  /** The response this message makes of a received frame. */
  public Message toResponse(ReceivedMessage received) { return null; }

  public String toDebugString() { return toString(); }

  private boolean responseExpected = true;
}
