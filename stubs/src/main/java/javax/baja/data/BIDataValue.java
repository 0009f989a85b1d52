// Stand-in for the Niagara host: a value that can be stored in facets.
package javax.baja.data;

public interface BIDataValue
{
}
