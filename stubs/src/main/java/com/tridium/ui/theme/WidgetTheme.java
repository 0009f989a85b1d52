// Stand-in for the Niagara host (Workbench): the look of the widgets.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;

public class WidgetTheme
{
  public BBrush getWindowBackground() { return windowBackground; }

  private final BBrush windowBackground = new BBrush();
}
