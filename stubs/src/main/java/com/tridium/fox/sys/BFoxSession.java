// Stand-in for the Niagara host: the Workbench side of the one Fox session in this process.
package com.tridium.fox.sys;

import javax.baja.sys.BComponent;

public final class BFoxSession
  extends BComponent
{
  public static synchronized BFoxSession workbench()
  {
    if (workbench == null) workbench = new BFoxSession();
    return workbench;
  }

  private BFoxSession() { connection = new BFoxConnection(1); }

  public BFoxConnection getConnection() { return connection; }

  private static BFoxSession workbench;
  private final BFoxConnection connection;
}
