// Stand-in for the Niagara host (Workbench): a fill for a widget's background.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BBrush
  extends BSimple
{
}
