package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BRelTime;

import org.junit.After;
import org.junit.Before;

import stubs.PupSimulator;

/**
 * The PUP simulator on a free port of this machine, and a PUP network on its line, started as the
 * station starts a licensed network.
 */
public abstract class SimulatorFixture
{
  protected PupSimulator sim;
  protected BPupNetwork network;

  @Before
  public void startSimulator() throws Exception
  {
    // Port 0 lets the simulator take any free port; getPort returns the one it took.
    sim = new PupSimulator(0, new File("stubs/units.xml"));
    network = new BPupNetwork();
    network.setPortName("localhost:" + sim.getPort());
    // A 300 ms timeout with no retries keeps tests with absent units short: a silent unit fails
    // after a single wait.
    network.setResponseTimeout(BRelTime.make(300));
    network.setRetryCount(0);
  }

  @After
  public void stopSimulator()
  {
    // The network stops before the simulator closes, so the line is not closed under a running
    // network.
    network.stop();
    sim.close();
  }

  /** A device for the unit, added under the started network. */
  protected BPupDevice device(int unit)
  {
    BPupDevice d = new BPupDevice();
    d.setUnitNumber(unit);
    network.add("unit" + unit, d);
    return d;
  }

  /** Waits until the work posted to the network's worker so far has run. */
  protected void drainWorker() throws InterruptedException
  {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    // The latch counts down only once the work posted ahead of it has run.
    network.post(done::countDown);
    assertTrue("worker drained", done.await(10, java.util.concurrent.TimeUnit.SECONDS));
  }

  /** Waits for the submitted job to end; it must succeed. */
  protected static BJob run(BOrd ord) throws InterruptedException
  {
    BJob job = (BJob)ord.resolve().get();
    await("job complete", () -> job.getJobState().isComplete());
    assertEquals(String.valueOf(job.getFailureCause()), BJobState.success, job.getJobState());
    return job;
  }

  protected static void await(String what, BooleanSupplier done) throws InterruptedException
  {
    // Polls every 25 ms up to 200 times, about 5 seconds. The final check still passes if the
    // condition came true on the last sleep.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
    assertTrue(what, done.getAsBoolean());
  }
}
