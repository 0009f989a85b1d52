// Stand-in for the Niagara host: timers that invoke an action on a component when due.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  public static Ticket schedule(BComponent target, BRelTime delay, Action action, BValue arg)
  {
    return new Ticket(timer.schedule(() -> fire(target, action, arg), delay.getMillis(), TimeUnit.MILLISECONDS));
  }

  public static Ticket schedulePeriodically(BComponent target, BRelTime period, Action action, BValue arg)
  {
    long p = Math.max(1, period.getMillis());
    return new Ticket(timer.scheduleAtFixedRate(() -> fire(target, action, arg), p, p, TimeUnit.MILLISECONDS));
  }

  private static void fire(BComponent target, Action action, BValue arg)
  {
    try { target.invoke(action, arg, null); }
    catch (RuntimeException e) { e.printStackTrace(); }
  }

  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> f) { this.f = f; }

    public void cancel() { f.cancel(false); }

    private final ScheduledFuture<?> f;
  }

  private static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
}
