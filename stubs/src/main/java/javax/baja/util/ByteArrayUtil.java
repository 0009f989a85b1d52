// Stand-in for the Niagara host: byte array helpers.
package javax.baja.util;

public final class ByteArrayUtil
{
  public static String toHexString(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(String.format("%02x ", b & 0xFF));
    return sb.toString().trim();
  }
}
