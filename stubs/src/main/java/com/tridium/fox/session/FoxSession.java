// Stand-in for the Niagara host: one Fox session between the station and a Workbench on this machine.
package com.tridium.fox.session;

public final class FoxSession
{
  public FoxSession(int id, Object connection)
  {
    this.id = id;
    this.connection = connection;
    Fox.register(this);
  }

  public Object conn() { return connection; }

  /**
   * This stub always gives localhost; a real session gives the address of its peer.
   */
  public String getRemoteHost() { return "localhost"; }

  public int getRemoteId() { return id; }

  private final int id;
  private final Object connection;
}
