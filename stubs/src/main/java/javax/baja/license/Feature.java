// Stand-in for the Niagara host: a licensed feature. The stand-in licence manager never grants one.
package javax.baja.license;

public final class Feature
{
  private Feature() { }
}
