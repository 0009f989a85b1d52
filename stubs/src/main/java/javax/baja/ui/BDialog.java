// Stand-in for the Niagara host (Workbench): a modal dialog; the user answers yes to every question.
package javax.baja.ui;

public class BDialog
  extends BWidget
{
  public static final int YES = 4;
  public static final int NO = 8;

  public static int confirm(BWidget owner, String message) { return YES; }
}
