// Stand-in for the Niagara host (Workbench): a column of a manager's table.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  protected MgrColumn(int flags) { this.flags = flags; }

  /** Puts the cell value into the new component; only property columns do. */
  void apply(BComponent target, BValue value) { }

  private final int flags;

  public static class Path
    extends MgrColumn
  {
    public Path(int flags) { super(flags); }
  }

  public static class Name
    extends MgrColumn
  {
    public Name() { super(0); }
  }

  public static class Type
    extends MgrColumn
  {
    public Type(int flags) { super(flags); }
  }

  public static class Prop
    extends MgrColumn
  {
    public Prop(Property prop, int flags)
    {
      super(flags);
      this.prop = prop;
    }

    void apply(BComponent target, BValue value) { target.set(prop, value, null); }

    private final Property prop;
  }

  public static class PropPath
    extends MgrColumn
  {
    public PropPath(String displayName, Property[] path, int flags)
    {
      super(flags);
      this.displayName = displayName;
      this.path = path;
    }

    void apply(BComponent target, BValue value)
    {
      BComplex c = target;
      for (int i = 0; i < path.length - 1; i++) c = (BComplex)c.get(path[i]);
      c.set(path[path.length - 1], value, null);
    }

    private final String displayName;
    private final Property[] path;
  }

  public static class ToString
    extends MgrColumn
  {
    public ToString(String displayName, int flags)
    {
      super(flags);
      this.displayName = displayName;
    }

    private final String displayName;
  }
}
