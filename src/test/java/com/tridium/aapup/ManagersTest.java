/*
 * Drives the Device Manager and the Point Manager through their controllers' discover action. Each
 * test waits until the learn job is complete with the expected number of root rows, then adds one
 * learned row. It checks the created component's settings and that the learn pane now counts that
 * component as existing for the row. The discovery config dialog is answered through the static
 * BWbFieldEditor.user hook.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig;
import com.tridium.aapup.enums.BPupPeerTypeEnum;
import com.tridium.aapup.job.BPupDiscoveryPoint;
import com.tridium.aapup.point.BPupNumericProxyExt;
import com.tridium.aapup.ui.device.BPupDeviceManager;
import com.tridium.aapup.ui.point.BPupPointManager;

import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrLearn;

import org.junit.After;
import org.junit.Test;

/**
 * The Device Manager and the Point Manager discover through their controllers and
 * add components from the learned rows.
 */
public class ManagersTest
  extends SimulatorFixture
{
  /**
   * The hook is static and the device test replaces it, so it is reset after every test to hand
   * back the value unchanged, keeping later tests unaffected.
   */
  @After
  public void userConfirmsAsIs() { BWbFieldEditor.user = v -> v; }

  @Test
  public void deviceManagerDiscoversAndAddsDevices() throws Exception
  {
    network.start();
    BPupDeviceManager mgr = new BPupDeviceManager();
    mgr.loadValue(network, null);
    // Answering the discovery dialog with stop address 3 narrows the scan so that exactly the two
    // simulated units are learned.
    BWbFieldEditor.user = v ->
    {
      ((BPupDeviceDiscoveryConfig)v).setStopAddress(3);
      return v;
    };
    mgr.getController().doDiscover(null);
    MgrLearn learn = mgr.getLearn();
    await("devices learned", () -> learn.getJob().getJobState().isComplete() && learn.getRoots().length == 2);

    // Root 1 is the second unit found, unit 2; add returns the components it created, here a
    // single BPupDevice placed under the network.
    BPupDevice d = (BPupDevice)learn.add(new Object[] { learn.getRoots()[1] })[0];
    assertSame(network, d.getParent());
    assertEquals(2, d.getUnitNumber());
    assertEquals(1, d.getManufacturer());
    assertEquals(50, d.getControllerType());
    assertEquals("VAV Zone Controller", d.getControllerDescription());
    assertEquals(BPupPeerTypeEnum.slave, d.getPeerType());
    assertTrue(learn.isExisting(learn.getRoots()[1], d));
  }

  @Test
  public void pointManagerDiscoversAndAddsPoints() throws Exception
  {
    network.start();
    BPupDevice unit = device(2);
    // Lets any work already posted to the network's worker finish before the manager loads the
    // point folder and starts discovery.
    drainWorker();
    BPupPointManager mgr = new BPupPointManager();
    mgr.loadValue(unit.getPoints(), null);
    mgr.getController().doDiscover(null);
    MgrLearn learn = mgr.getLearn();
    await("channels learned", () -> learn.getJob().getJobState().isComplete() && learn.getRoots().length == 3);

    // Root 0 is the Space Temp channel, and its first child is the CV attribute; the expected
    // point name SpTCV ends in that attribute name.
    BPupDiscoveryPoint spaceTemp = (BPupDiscoveryPoint)learn.getRoots()[0];
    Object cv = learn.getChildren(spaceTemp)[0];
    BComponent[] added = learn.add(new Object[] { cv });
    BNumericPoint p = (BNumericPoint)added[0];
    BPupNumericProxyExt ext = (BPupNumericProxyExt)p.getProxyExt();
    assertEquals("SpTCV", p.getName());
    assertEquals(0x100, ext.getChannel());
    assertEquals("Space Temp", ext.getChannelDescription());
    assertEquals("CV", ext.getAttribute());
    // The added point needs no further setup: it is awaited polling the unit until it shows 68.4.
    await("the new point polls", () -> ((BStatusNumeric)p.getOutStatusValue()).getValue() == 68.4);
    assertTrue(learn.isExisting(cv, p));
  }
}
