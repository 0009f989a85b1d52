// Stand-in for the Niagara host (Workbench): a type a manager can create components of.
package javax.baja.workbench.mgr;

import javax.baja.gx.BImage;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  protected MgrTypeInfo() { this(null); }

  private MgrTypeInfo(Type type) { this.type = type; }

  public String getDisplayName() { return type.getTypeInfo().getDisplayName(null); }

  public BImage getIcon() { return BImage.make(type.getTypeInfo().getIcon(null)); }

  public BComponent newInstance() throws Exception { return (BComponent)type.getInstance(); }

  public boolean isMatchable(BComponent component) { return component.getType().is(type); }

  private final Type type;
}
