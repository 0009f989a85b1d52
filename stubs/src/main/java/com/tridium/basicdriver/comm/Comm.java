// Stand-in for the Niagara host: the line of a network. A receive thread reads frames; a frame that
// comes while a request waits is its answer, any other goes to the network's unsolicited receive handler.
package com.tridium.basicdriver.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BRelTime;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BBasicUnsolicitedReceive;

public abstract class Comm
{
  protected Comm(BBasicNetwork network, CommReceiver receiver)
  {
    this.network = network;
    this.receiver = receiver;
  }

  /** Opens the line and starts reading it. */
  public void start() throws Exception
  {
    receiver.in = open();
    out = output();
    active = true;
    Thread t = new Thread(this::receiveLoop, network.getName() + ":receive");
    t.setDaemon(true);
    t.start();
  }

  public void stop()
  {
    active = false;
    close();
  }

  public boolean isActive() { return active; }

  protected abstract InputStream open() throws Exception;

  protected abstract OutputStream output() throws IOException;

  protected abstract void close();

  /** Writes the message without waiting for anything. */
  public void transmit(Message msg) { write(msg); }

  public void transmitNoResponse(Message msg) { write(msg); }

  /**
   * Writes the message and waits up to the timeout for the next frame, retrying as asked;
   * the frame becomes the message's response, null once the retries are spent.
   */
  public synchronized Message transmit(Message msg, BRelTime timeout, int retries)
  {
    for (int i = 0; i <= retries; i++)
    {
      synchronized (lock)
      {
        answer = null;
        waiting = true;
      }
      write(msg);
      ReceivedMessage rm;
      synchronized (lock)
      {
        long end = System.currentTimeMillis() + timeout.getMillis();
        try
        {
          for (long left = timeout.getMillis(); answer == null && left > 0; left = end - System.currentTimeMillis())
            lock.wait(left);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
        rm = answer;
        waiting = false;
      }
      if (rm != null) return msg.toResponse(rm);
    }
    return null;
  }

  private void write(Message msg)
  {
    if (!active) return;
    try
    {
      synchronized (out)
      {
        msg.write(out);
        out.flush();
      }
    }
    catch (IOException e)
    {
      network.getLog().error("cannot write " + msg, e);
    }
  }

  private void receiveLoop()
  {
    while (active)
    {
      ReceivedMessage rm;
      try { rm = receiver.receive(); }
      catch (Exception e)
      {
        if (active) network.getLog().error("line closed: " + e);
        active = false;
        return;
      }
      synchronized (lock)
      {
        if (waiting && answer == null)
        {
          answer = rm;
          lock.notifyAll();
          continue;
        }
      }
      for (Object h : network.getChildren(BBasicUnsolicitedReceive.class))
        ((BBasicUnsolicitedReceive)h).receive(rm);
    }
  }

  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private final Object lock = new Object();
  private boolean waiting;
  private ReceivedMessage answer;
  private volatile boolean active;
  private OutputStream out;
}
