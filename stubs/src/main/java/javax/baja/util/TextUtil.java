// Stand-in for the Niagara host: text helpers.
package javax.baja.util;

public final class TextUtil
{
  /** "zoneTemp" or "zone_temp" becomes "Zone Temp". */
  public static String toFriendly(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '_') c = ' ';
      else if (Character.isUpperCase(c) && i > 0 && Character.isLowerCase(s.charAt(i - 1))) sb.append(' ');
      sb.append(c);
    }
    return capitalize(sb.toString());
  }

  public static String capitalize(String s)
  {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
