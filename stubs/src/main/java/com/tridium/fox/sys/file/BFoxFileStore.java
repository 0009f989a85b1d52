// Stand-in for the Niagara host: a file on the remote (Workbench) side of a Fox connection.
package com.tridium.fox.sys.file;

import javax.baja.file.FilePath;
import javax.baja.sys.BObject;

public final class BFoxFileStore
{
  public BFoxFileStore(BObject space, FilePath path) { this.path = path; }

  final FilePath path;
}
