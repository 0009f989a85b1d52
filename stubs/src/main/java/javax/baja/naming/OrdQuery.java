// Stand-in for the Niagara host: one "scheme:body" part of an ord.
package javax.baja.naming;

public interface OrdQuery
{
}
