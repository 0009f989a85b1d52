// Stand-in for the Niagara host: reads frames from the line; receive() returns the next one.
package com.tridium.basicdriver.comm;

import java.io.InputStream;

import com.tridium.basicdriver.message.ReceivedMessage;

public abstract class CommReceiver
{
  protected abstract ReceivedMessage receive() throws Exception;

  public InputStream getInputStream() { return in; }

  InputStream in;
}
