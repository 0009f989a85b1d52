// Stand-in for the Niagara host: the station's job service; jobs are mounted under it and named by "job:" ords.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public final class BJobService
  extends BComponent
{
  static final BJobService INSTANCE = new BJobService();

  static { INSTANCE.start(); }

  static BOrd submit(BJob job, Context cx)
  {
    String name = INSTANCE.add(null, job).getName();
    Thread t = new Thread(() -> job.runJob(cx), "Job:" + name);
    t.setDaemon(true);
    t.start();
    return BOrd.make("job:" + name);
  }

  public static BJob lookup(String name)
  {
    for (Object c : INSTANCE.getChildren(BJob.class))
      if (((BJob)c).getName().equals(name)) return (BJob)c;
    return null;
  }

  private BJobService() { }
}
