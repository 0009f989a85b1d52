// Stand-in for the Niagara host: root of every B-type.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  /**
   * Always empty here, whereas Niagara lists the agents registered for the type.
   */
  public AgentList getAgents(Context cx) { return new AgentList(); }

  public BIcon getIcon() { return null; }

  public String toString(Context cx) { return toString(); }
}
