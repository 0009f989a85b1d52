// Stand-in for the Niagara host: the path of a file ord; "!x/y" is relative to the home folder.
package javax.baja.file;

import java.io.File;

import javax.baja.naming.OrdQuery;

public class FilePath
  implements OrdQuery
{
  public FilePath(String path)
  {
    this.home = path.startsWith("!");
    this.body = home ? path.substring(1) : path;
  }

  /** The path without its "!" home marker. */
  public String getBody() { return body; }

  /** The file this path names under a root folder (an absolute path is taken from the root too). */
  public File under(File root) { return new File(root, body.replaceFirst("^/+", "")); }

  public String toString() { return (home ? "!" : "") + body; }

  private final boolean home;
  private final String body;
}
