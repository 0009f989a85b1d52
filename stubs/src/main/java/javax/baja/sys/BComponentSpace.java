// Stand-in for the Niagara host: the space a component lives in; station and Workbench share one process here.
package javax.baja.sys;

public final class BComponentSpace
{
  static final BComponentSpace LOCAL = new BComponentSpace();

  /**
   * Does nothing here, whereas in Niagara it brings a proxy space up to date with the station.
   */
  public void sync() throws Exception { }
}
