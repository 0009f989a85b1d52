// Stand-in for the Niagara host: a job the station's job service runs on a thread of its own.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property failureCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

  /** Mounts the job in the job service and starts it; the ord resolves back to the job. */
  public BOrd submit(Context cx) { return BJobService.submit(this, cx); }

  public BJobState getJobState() { return (BJobState)get(jobState); }

  public boolean isAlive() { return getJobState() == BJobState.running; }

  public void progress(int percent) { setInt(progress, percent, null); }

  public void failed(Throwable cause)
  {
    this.cause = cause;
    setString(failureCause, String.valueOf(cause.getMessage()), null);
    set(jobState, BJobState.failed, null);
  }

  public void cancel()
  {
    if (isAlive()) set(jobState, BJobState.canceled, null);
  }

  public JobLog log() { return log; }

  public Throwable getFailureCause() { return cause; }

  /** The job's work; the state ends in success unless it failed or was canceled. */
  abstract void doRun(Context cx) throws Exception;

  final void runJob(Context cx)
  {
    set(jobState, BJobState.running, null);
    try { doRun(cx); }
    catch (Throwable t) { failed(t); }
    if (isAlive()) set(jobState, BJobState.success, null);
  }

  private final JobLog log = new JobLog();
  private Throwable cause;
}
