// Stand-in for the Niagara host (Workbench): the lexicon of the module a class belongs to.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

public class UiLexicon
  extends Lexicon
{
  public UiLexicon(Class<?> cls) { super(Sys.loadType(cls).getModule().getModuleName()); }
}
