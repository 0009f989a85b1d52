// Stand-in for the Niagara host: the context of a call (the user behind it).
package javax.baja.sys;

public interface Context
{
  Object getUser();
}
