// Stand-in for the Niagara host: the file channel of a Fox connection; it writes files under the
// Workbench side's file root (the setting aapup.workbenchHome, default the working folder).
package com.tridium.fox.sys.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.baja.file.FilePath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public final class BFileChannel
  extends BComponent
{
  public void makeFile(BObject space, FilePath path) throws IOException
  {
    File f = file(path);
    f.getParentFile().mkdirs();
    f.createNewFile();
  }

  public OutputStream write(BFoxFileStore store) throws IOException { return new FileOutputStream(file(store.path)); }

  private static File file(FilePath path) { return path.under(new File(System.getProperty("aapup.workbenchHome", "."))); }
}
