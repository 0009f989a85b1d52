// Stand-in for the Niagara host (Workbench): an image, known by its name.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;

public final class BImage
  extends BSimple
{
  public static BImage make(String name) { return new BImage(name); }

  public static BImage make(BIcon icon) { return new BImage(String.valueOf(icon)); }

  private BImage(String name) { this.name = name; }

  public String toString() { return name; }

  private final String name;
}
