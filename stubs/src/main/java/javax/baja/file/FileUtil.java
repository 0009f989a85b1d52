// Stand-in for the Niagara host: file name helpers.
package javax.baja.file;

public final class FileUtil
{
  /** The file name without its extension. */
  public static String getBase(String fileName)
  {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? fileName : fileName.substring(0, dot);
  }
}
