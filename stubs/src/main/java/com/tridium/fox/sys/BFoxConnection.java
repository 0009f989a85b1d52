// Stand-in for the Niagara host: a Fox connection and its channels.
package com.tridium.fox.sys;

import javax.baja.sys.BComponent;

import com.tridium.fox.session.FoxSession;

public final class BFoxConnection
  extends BComponent
{
  BFoxConnection(int id) { session = new FoxSession(id, this); }

  public BFoxChannelRegistry getChannels() { return channels; }

  public FoxSession session() { return session; }

  private final FoxSession session;
  private final BFoxChannelRegistry channels = new BFoxChannelRegistry();
}
