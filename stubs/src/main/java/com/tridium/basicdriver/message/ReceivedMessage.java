// Stand-in for the Niagara host: a frame received from the field bus.
package com.tridium.basicdriver.message;

public abstract class ReceivedMessage
{
  public String toDebugString() { return toString(); }
}
