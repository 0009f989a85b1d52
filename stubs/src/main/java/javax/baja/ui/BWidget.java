// Stand-in for the Niagara host (Workbench): a user interface element.
package javax.baja.ui;

import javax.baja.sys.BComponent;

public class BWidget
  extends BComponent
{
}
