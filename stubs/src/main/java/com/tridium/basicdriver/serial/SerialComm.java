// Stand-in for the Niagara host: the serial line is a TCP connection to the network's port name, read as host:port.
package com.tridium.basicdriver.serial;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommReceiver;

public class SerialComm
  extends Comm
{
  public SerialComm(BBasicNetwork network, CommReceiver receiver)
  {
    super(network, receiver);
    this.network = (BSerialNetwork)network;
  }

  protected InputStream open() throws Exception
  {
    String port = network.getPortName();
    int colon = port.lastIndexOf(':');
    socket = new Socket(port.substring(0, colon), Integer.parseInt(port.substring(colon + 1)));
    socket.setTcpNoDelay(true);
    // a serial line has no end: a closed connection is an error, not an endless run of -1
    return new FilterInputStream(socket.getInputStream())
    {
      public int read() throws IOException
      {
        int b = super.read();
        if (b < 0) throw new EOFException("line closed");
        return b;
      }
    };
  }

  protected OutputStream output() throws IOException { return socket.getOutputStream(); }

  protected void close()
  {
    try { if (socket != null) socket.close(); }
    catch (IOException e) { }
  }

  private final BSerialNetwork network;
  private Socket socket;
}
