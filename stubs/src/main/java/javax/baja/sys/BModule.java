// Stand-in for the Niagara host: a module, known by its name.
package javax.baja.sys;

public final class BModule
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  private final String name;
}
