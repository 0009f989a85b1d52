// Stand-in for the Niagara host: a basic driver network. While it runs it holds its line (makeComm),
// one comm thread for dispatched transactions, one worker thread for posted work, and a poll scheduler.
package com.tridium.basicdriver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BIBasicPollable;

public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property responseTimeout = newProperty(0, BRelTime.make(2000), null);
  public static final Property retryCount = newProperty(0, 1, null);
  public static final Property fastRate = newProperty(0, BRelTime.make(1000), null);
  public static final Property normalRate = newProperty(0, BRelTime.make(5000), null);
  public static final Property slowRate = newProperty(0, BRelTime.make(30000), null);

  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }
  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  protected Comm makeComm() { return null; }

  public Comm getComm() { return comm; }

  public boolean isCommActive() { return comm != null && comm.isActive(); }

////////////////////////////////////////////////////////////////
// Transactions
////////////////////////////////////////////////////////////////

  public Message sendSync(Message msg) { return sendSync(msg, getResponseTimeout(), getRetryCount()); }

  /** Runs the transaction on the comm thread and waits for its response. */
  public Message sendSync(Message msg, BRelTime timeout, int retries)
  {
    if (!isCommActive()) return null;
    Future<Message> f = commThread.submit(() -> msg.getResponseExpected() ? comm.transmit(msg, timeout, retries) : send(msg));
    try { return f.get(); }
    catch (Exception e) { return null; }
  }

  private Message send(Message msg)
  {
    comm.transmitNoResponse(msg);
    return null;
  }

  /** Runs on the one comm thread, in order. */
  public void dispatch(Runnable r) { commThread.execute(r); }

  /** Posted work runs on the worker thread, never on the comm thread. */
  public void post(Runnable r) { worker.execute(r); }
  public void postAsync(Runnable r) { worker.execute(r); }
  public void postWrite(Runnable r) { worker.execute(r); }

////////////////////////////////////////////////////////////////
// Poll scheduler
////////////////////////////////////////////////////////////////

  public void subscribePollable(BIBasicPollable p) { pollables.put(p, 0L); }

  public void unsubscribePollable(BIBasicPollable p) { pollables.remove(p); }

  private void pollLoop()
  {
    while (isRunning())
    {
      long now = System.currentTimeMillis();
      for (Map.Entry<BIBasicPollable, Long> e : pollables.entrySet())
      {
        BIBasicPollable p = e.getKey();
        if (e.getValue() > now || !((BComponent)p).isRunning()) continue;
        pollables.replace(p, now + rate(p.getPollFrequency()));
        try { p.poll(); }
        catch (RuntimeException x) { getLog().error("poll failed: " + p, x); }
      }
      try { Thread.sleep(50); }
      catch (InterruptedException x) { return; }
    }
  }

  private long rate(BPollFrequency f)
  {
    Property p = f == BPollFrequency.fast ? fastRate : f == BPollFrequency.slow ? slowRate : normalRate;
    return ((BRelTime)get(p)).getMillis();
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started() throws Exception
  {
    super.started();
    commThread = Executors.newSingleThreadExecutor(r -> daemon(r, "comm"));
    worker = Executors.newSingleThreadExecutor(r -> daemon(r, "worker"));
    daemon(this::pollLoop, "poll").start();
    if (isFatalFault()) return;
    comm = makeComm();
    try { comm.start(); }
    catch (Exception e) { getLog().error("cannot open the line of " + getName(), e); }
  }

  public void stopped() throws Exception
  {
    super.stopped();
    if (comm != null) comm.stop();
    commThread.shutdown();
    worker.shutdown();
  }

  private Thread daemon(Runnable r, String what)
  {
    Thread t = new Thread(r, getName() + ':' + what);
    t.setDaemon(true);
    return t;
  }

  private volatile Comm comm;
  private ExecutorService commThread;
  private ExecutorService worker;
  private final Map<BIBasicPollable, Long> pollables = new ConcurrentHashMap<>();
}
