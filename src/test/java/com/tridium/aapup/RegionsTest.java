/*
 * Before each test, system properties point the station and workbench homes at fresh temporary
 * folders, the network starts, unit 1 is added, and its worker is drained. The tests then learn
 * unit 1's regions and compare them with the simulator's region list. They download a local file
 * into a new region, upload a region into a workbench file, and unlock and free regions, checking
 * the simulator's region list after each.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.tridium.aapup.datatypes.BDownloadRegionParams;
import com.tridium.aapup.datatypes.BPupRegionRecord;
import com.tridium.aapup.datatypes.BUploadRegionParams;
import com.tridium.aapup.job.BPupLearnRegionsJob;
import com.tridium.fox.sys.BFoxSession;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.PupSimulator;

/**
 * Learn, download, upload, free and unlock regions on the simulator.
 */
public class RegionsTest
  extends SimulatorFixture
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private BPupDevice unit;

  @Before
  public void startUnit() throws Exception
  {
    // Both homes are temporary folders, so files the jobs read and write stay within one test and
    // are removed afterwards.
    System.setProperty("aapup.stationHome", folder.newFolder("station").getPath());
    System.setProperty("aapup.workbenchHome", folder.newFolder("workbench").getPath());
    network.start();
    unit = device(1);
    drainWorker();
  }

  @Test
  public void learnRegions() throws Exception
  {
    // Learned records come back in the simulator's region order, so record i is compared with
    // region i, including the unit's serial number and controller type.
    BPupLearnRegionsJob job = (BPupLearnRegionsJob)run(unit.submitLearnRegionsJob(BInteger.make(1)));
    BPupRegionRecord[] recs = (BPupRegionRecord[])job.getLearnedRegions().getChildren(BPupRegionRecord.class);
    assertEquals(2, recs.length);
    for (int i = 0; i < recs.length; i++)
    {
      PupSimulator.Region r = sim.unit(1).regions.get(i);
      assertEquals(r.number, recs[i].getRegionNumber());
      assertEquals(r.name, recs[i].getRegionName());
      assertEquals(r.type, recs[i].getRegionType());
      assertEquals(r.bytes.length, recs[i].getRegionSize());
      assertEquals(r.locked, recs[i].getRegionLock());
      assertEquals(1, recs[i].getUnitNumber());
      assertEquals(sim.unit(1).serial, recs[i].getSerialNumber());
      assertEquals(sim.unit(1).ct, recs[i].getControllerType());
    }
  }

  @Test
  public void downloadFileIntoNewRegion() throws Exception
  {
    // Each of the 1300 bytes gets a value from its index times 7, so a download that drops,
    // repeats or reorders any part fails the byte-for-byte comparison.
    byte[] program = new byte[1300];
    for (int i = 0; i < program.length; i++) program[i] = (byte)(i * 7);
    File plb = new File(System.getProperty("aapup.stationHome"), "spl_backups/prog2.plb");
    plb.getParentFile().mkdirs();
    Files.write(plb.toPath(), program);
    BDownloadRegionParams params = new BDownloadRegionParams();
    // The ord is relative to the station home set in startUnit, where the file was just written.
    params.setSplFile(BOrd.make("local:|file:!spl_backups/prog2.plb"));
    params.setRegionName("PROG2");
    run(unit.submitDownloadSplJob(params));
    // Index 2 follows the two regions the unit starts with, as learnRegions shows.
    PupSimulator.Region r = sim.unit(1).regions.get(2);
    assertEquals("PROG2", r.name);
    assertEquals(4, r.type);
    assertFalse(r.locked);
    assertArrayEquals(program, r.bytes);
  }

  @Test
  public void uploadRegionIntoFile() throws Exception
  {
    BUploadRegionParams params = new BUploadRegionParams();
    params.setRegionNumber(0);
    params.setRegionName("PROG1");
    params.setRegionSize(16);
    // The upload is posted to the workbench session, so the file is expected under the workbench
    // home at postPath.
    params.setPostSessionId(BFoxSession.workbench().getConnection().session().getRemoteId());
    params.setPostPath("spl_backups/Upload of PROG1.PLB");
    run(unit.submitUploadRegionJob(params));
    File f = new File(System.getProperty("aapup.workbenchHome"), "spl_backups/Upload of PROG1.PLB");
    assertArrayEquals(sim.unit(1).regions.get(0).bytes, Files.readAllBytes(f.toPath()));
  }

  @Test
  public void freeAndUnlockRegions() throws Exception
  {
    // The simulator's state is awaited after each action rather than checked at once.
    unit.unlockRegion(BInteger.make(1));
    await("unlocked", () -> !sim.unit(1).regions.get(1).locked);
    unit.freeRegion(BInteger.make(0));
    // Freeing region 0 removes it from the list, so SCHED, the one region left, moves down to
    // index 0.
    await("freed", () -> sim.unit(1).regions.size() == 1);
    assertEquals("SCHED", sim.unit(1).regions.get(0).name);
  }

}
