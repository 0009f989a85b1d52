// Stand-in for the Niagara host: something the network's poll scheduler polls at its frequency.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollFrequency;

public interface BIBasicPollable
{
  void poll();

  BPollFrequency getPollFrequency();
}
