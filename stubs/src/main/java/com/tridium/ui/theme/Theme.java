// Stand-in for the Niagara host (Workbench): the current user interface theme.
package com.tridium.ui.theme;

public final class Theme
{
  public static WidgetTheme widget() { return widget; }

  private Theme() { }

  private static final WidgetTheme widget = new WidgetTheme();
}
