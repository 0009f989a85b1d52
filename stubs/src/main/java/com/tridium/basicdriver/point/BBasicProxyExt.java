// Stand-in for the Niagara host: a basic driver's proxy extension; writes go to doWrite on the
// network's worker thread, and a pollable one is polled by the network while it runs.
package com.tridium.basicdriver.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BIBasicPollable;

public abstract class BBasicProxyExt
  extends BProxyExt
{
  /** Writes the value to the device (called on the worker thread). */
  public abstract void doWrite(BStatusValue value);

  public boolean write(Context cx) throws Exception
  {
    BBasicNetwork net = (BBasicNetwork)getNetwork();
    if (net == null || !getEnabled() || !getParentPoint().isWritablePoint()) return false;
    final BStatusValue value = getWriteValue();
    net.postWrite(() -> doWrite(value));
    return true;
  }

  public void started() throws Exception
  {
    if (this instanceof BIBasicPollable && getNetwork() instanceof BBasicNetwork)
      ((BBasicNetwork)getNetwork()).subscribePollable((BIBasicPollable)this);
  }

  public void stopped() throws Exception
  {
    if (this instanceof BIBasicPollable && getNetwork() instanceof BBasicNetwork)
      ((BBasicNetwork)getNetwork()).unsubscribePollable((BIBasicPollable)this);
  }
}
