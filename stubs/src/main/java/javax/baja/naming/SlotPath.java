// Stand-in for the Niagara host: slot names; characters other than letters, digits and '_' are escaped as $xx.
package javax.baja.naming;

public final class SlotPath
{
  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) && c < 128 || c == '_') sb.append(c);
      else sb.append('$').append(String.format("%02x", (int)c));
    }
    return sb.toString();
  }
}
