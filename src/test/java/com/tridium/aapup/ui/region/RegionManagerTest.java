/*
 * Drives the Region Manager view against simulated unit 1 through its five commands: discover,
 * upload, download, free and unlock. After each command it waits for the regions job and checks
 * both the simulator's regions and the view's table. File dialogs are answered through the
 * aapup.fileChooser property, and files resolve under temporary station and workbench homes.
 */
package com.tridium.aapup.ui.region;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.SimulatorFixture;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BString;
import javax.baja.ui.table.TableModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Region Manager's five commands run the region jobs and actions, and its table shows
 * the learned regions.
 */
public class RegionManagerTest
  extends SimulatorFixture
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Clears the preset file choice so it cannot answer a dialog in a later test.
   */
  @After
  public void noFileChosen() { System.clearProperty("aapup.fileChooser"); }

  @Test
  public void commandsRunTheRegionJobs() throws Exception
  {
    File station = folder.newFolder("station");
    File workbench = folder.newFolder("workbench");
    // The station home is where downloads are read; the workbench home is where the file channel
    // writes uploads.
    System.setProperty("aapup.stationHome", station.getPath());
    System.setProperty("aapup.workbenchHome", workbench.getPath());
    network.start();
    BPupDevice unit = device(1);
    drainWorker();
    BPupRegionManager view = new BPupRegionManager();
    view.loadValue(unit, null);
    TableModel table = view.table.getModel();

    view.cmdDiscoverRegions.invoke();
    awaitRows(view, 2);
    assertEquals("PROG1", ((BString)table.getValueAt(0, BPupRegionManager.Column.REGION_NAME)).getString());
    assertTrue(((BBoolean)table.getValueAt(1, BPupRegionManager.Column.REGION_LOCK)).getBoolean());

    view.table.getSelection().select(0);
    // The chosen path resolves under the workbench home for an upload; see the file checked just
    // below.
    System.setProperty("aapup.fileChooser", "file:!spl_backups/Upload of PROG1.PLB");
    view.cmdUploadProgram.invoke();
    File uploaded = new File(workbench, "spl_backups/Upload of PROG1.PLB");
    // The upload is done once the file holds all 16 bytes of the simulated region.
    await("uploaded", () -> view.uploadJobComplete && uploaded.length() == 16);
    assertArrayEquals(sim.unit(1).regions.get(0).bytes, Files.readAllBytes(uploaded.toPath()));

    byte[] program = "a region program".getBytes();
    new File(station, "spl_backups").mkdirs();
    Files.write(new File(station, "spl_backups/prog2.plb").toPath(), program);
    // For a download the same form of path resolves under the station home, where the program was
    // just written.
    System.setProperty("aapup.fileChooser", "file:!spl_backups/prog2.plb");
    view.cmdDownloadProgram.invoke();
    awaitRows(view, 3);
    assertEquals("prog2", ((BString)table.getValueAt(2, BPupRegionManager.Column.REGION_NAME)).getString());
    assertArrayEquals(program, sim.unit(1).regions.get(2).bytes);
    // /proc/self/fd lists this process's open descriptors, so a link still ending in prog2.plb
    // means the download kept the file open.
    for (File fd : new File("/proc/self/fd").listFiles())
      assertFalse("program file left open", fd.getCanonicalPath().endsWith("prog2.plb"));

    view.table.getSelection().select(2);
    view.cmdFreeRegion.invoke();
    awaitRows(view, 2);

    view.table.getSelection().select(1);
    view.cmdUnlockRegion.invoke();
    // Unlocking must both clear the simulator's lock and, after rediscovery, show unlocked in the
    // table.
    await("unlocked", () -> view.discRegionsJobComplete && !sim.unit(1).regions.get(1).locked
      && !((BBoolean)table.getValueAt(1, BPupRegionManager.Column.REGION_LOCK)).getBoolean());
  }

  private static void awaitRows(BPupRegionManager view, int rows) throws InterruptedException
  {
    // Waits for the discovery job to finish with exactly this many rows, since free and download
    // rediscover.
    await(rows + " regions", () -> view.discRegionsJobComplete && view.recs.length == rows);
  }
}
