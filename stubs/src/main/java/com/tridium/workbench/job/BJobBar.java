// Stand-in for the Niagara host (Workbench): a bar showing the progress of a job.
package com.tridium.workbench.job;

import javax.baja.job.BJob;
import javax.baja.ui.BWidget;

public class BJobBar
  extends BWidget
{
  /**
   * The stub only keeps the job and draws no progress.
   */
  public void load(BJob job) { this.job = job; }

  private BJob job;
}
