// Stand-in for the Niagara host: an object's address. Resolves module:// resources on the classpath,
// file ords under the station's file root (the setting aapup.stationHome, default the working folder)
// and job ords in the station's job service.
package javax.baja.naming;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.job.BJobService;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

import com.tridium.fox.sys.BFoxSession;

public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");

  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return new BOrd(s); }

  public static BOrd make(OrdQuery q) { return new BOrd(q instanceof FilePath ? "file:" + q : q.toString()); }

  /** The Workbench session the object is seen through (one session in this process). */
  public static BObject toSession(BObject obj) { return BFoxSession.workbench(); }

  private BOrd(String s) { this.s = s; }

  public OrdQuery[] parse()
  {
    List<OrdQuery> out = new ArrayList<>();
    for (String part : s.split("\\|"))
      out.add(part.startsWith("file:") ? new FilePath(part.substring(5)) : new Query(part));
    return out.toArray(new OrdQuery[0]);
  }

  public OrdTarget resolve()
  {
    if (s.startsWith("module://"))
    {
      String path = s.substring(s.indexOf('/', 9) + 1);
      if (BOrd.class.getClassLoader().getResource(path) == null) throw new UnresolvedException(s);
      return new OrdTarget(new FileObject(path.substring(path.lastIndexOf('/') + 1), null, path));
    }
    if (s.startsWith("job:"))
    {
      BObject job = BJobService.lookup(s.substring(4));
      if (job == null) throw new UnresolvedException(s);
      return new OrdTarget(job);
    }
    for (OrdQuery q : parse())
      if (q instanceof FilePath)
      {
        File f = ((FilePath)q).under(new File(System.getProperty("aapup.stationHome", ".")));
        if (!f.isFile()) throw new UnresolvedException(s);
        return new OrdTarget(new FileObject(f.getName(), f, null));
      }
    throw new UnresolvedException(s);
  }

  /**
   * The base is ignored here and the ord resolves on its own, unlike Niagara, where a relative ord
   * resolves from the base.
   */
  public BObject get(BObject base) { return resolve().get(); }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }

  public int hashCode() { return s.hashCode(); }

  public String toString() { return s; }

  private final String s;

  private static final class Query
    implements OrdQuery
  {
    Query(String s) { this.s = s; }
    public String toString() { return s; }
    private final String s;
  }

  /** A file on disk or a resource on the classpath. */
  private static final class FileObject
    extends BObject
    implements BIFile
  {
    FileObject(String name, File file, String resource) { this.name = name; this.file = file; this.resource = resource; }

    public InputStream getInputStream() throws IOException
    {
      if (file != null) return new FileInputStream(file);
      return BOrd.class.getClassLoader().getResourceAsStream(resource);
    }

    public String getFileName() { return name; }

    private final String name;
    private final File file;
    private final String resource;
  }
}
