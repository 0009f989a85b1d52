// Stand-in for the Niagara host: the views and agents registered on a type (none here).
package javax.baja.agent;

public class AgentList
{
}
