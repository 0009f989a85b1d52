/*
 * Workbench view over a BPupDevice that lists the device's program regions in a table and offers
 * five commands: discover regions, download a PLB program into a region, upload a region to a PLB
 * file, free a region and unlock a region. Discovery, download and upload each submit a job on the
 * device, resolve the returned ord to the job, register for its component events and show it in a
 * job bar. Completion events then rebuild the table and recompute which commands are enabled.
 * Learned region records collect in a shared vector, and reload copies it into the array the table
 * model reads. While any of the three jobs is loaded and not yet complete, all commands are
 * disabled; otherwise the table selection decides which are enabled.
 */
package com.tridium.aapup.ui.region;

import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.datatypes.BDownloadRegionParams;
import com.tridium.aapup.datatypes.BPupRegionRecord;
import com.tridium.aapup.datatypes.BUploadRegionParams;
import com.tridium.aapup.job.BPupDownloadRegionJob;
import com.tridium.aapup.job.BPupLearnRegionsJob;
import com.tridium.aapup.job.BPupUploadRegionJob;
import com.tridium.aapup.util.AaPupSplUtil;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.job.BJobBar;

import java.io.IOException;
import java.util.Vector;

import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.file.FileUtil;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;
import javax.baja.ui.util.BTitlePane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

public class BPupRegionManager extends BWbComponentView
{


////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupRegionManager.class);

  //endregion Type

  //region Properties

      // empty --------------------------------------------------------

  //endregion Properties

  //region Actions

      // empty --------------------------------------------------------

  //endregion Actions

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public void doLoadValue(BObject obj, Context cx)
  {
    // Every command reads this device, so it must be loaded before any command runs. The reload
    // then builds the table from whatever records are already in the vector, which is empty on
    // first load.
    device = (BPupDevice)obj;
    reload();
  }



//////////////////////////////////////////////////////////////////////////////////
//   EVENTS /////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

  public void handleComponentEvent(BComponentEvent event)
  {
    // The base view handles the event first. After that the event is routed by its source
    // component: the discovery job, then the download job, then the upload job, then the device.
    // Each branch returns, so at most one of them acts.
    super.handleComponentEvent(event);

    // getJob stays null until the command has been invoked once, so events cannot match a job that
    // was never started.
    BJob job = cmdDiscoverRegions.getJob();
    if (job != null && event.getSourceComponent() == job)
    {
      if (event.getId() == BComponentEvent.TOPIC_FIRED)
      {
        if (event.getSlotName() == "regionLearned")
        {
          BPupRegionRecord rec = (BPupRegionRecord)(event.getValue());
          // Each learned record is appended as it arrives and the table is rebuilt each time, so
          // rows appear one by one while discovery runs.
          discoveredRegions.addElement(rec);
          reload();
        }
      }
      // The flag limits this reload to the first event seen after the job completes.
      // DiscoverRegions resets the flag to false when it starts the next run.
      if (job.getJobState().isComplete() && !discRegionsJobComplete)
      {
        discRegionsJobComplete = true;
        reload();
      }
      return;
    }

    job = cmdDownloadProgram.getJob();
    if (job != null && event.getSourceComponent() == job)
    {
      if (job.getJobState().isComplete() && !downloadJobComplete)
      {
        downloadJobComplete = true;
        reload();
      }
      return;
    }

    job = cmdUploadProgram.getJob();
    if (job != null && event.getSourceComponent() == job)
    {
      if (job.getJobState().isComplete() && !uploadJobComplete)
      {
        uploadJobComplete = true;
        reload();
      }
      return;
    }


    if (event.getSourceComponent() == device)
    {
      if (event.getId() == BComponentEvent.TOPIC_FIRED)
      {
        String name = event.getSlotName();
        // A tableUpdated topic only rebuilds the table. A regionChanged topic reruns discovery,
        // which clears the vector and relearns every region.
        if (name == "tableUpdated")
          reload();
        else if (name == "regionChanged")
          cmdDiscoverRegions.invoke();
      }
      return;
    }
  }



//////////////////////////////////////////////////////////////////////////////////
//   METHODS   ///////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

  public void reload()
  {
    // Copies the vector into a fresh array sized to its current count, so the model reads a
    // snapshot. With no discovered regions the array has length zero and the table shows no rows.
    recs = new BPupRegionRecord[discoveredRegions.size()];
    discoveredRegions.copyInto(recs);
    table.getModel().updateTable();
    updateCommands();
  }

  /**
   * Turns off all five commands at once. It is used while a job is in progress and by
   * DiscoverRegions right after it starts its job.
   */
  private final void disableCommands()
  {
    cmdDiscoverRegions.setEnabled(false);
    cmdDownloadProgram.setEnabled(false);
    cmdUploadProgram.setEnabled(false);
    cmdFreeRegion.setEnabled(false);
    cmdUnlockRegion.setEnabled(false);
  }

  private final void updateCommands()
  {
    // A job counts as running when its command has loaded one and the matching completion flag is
    // still false. A command that was never invoked has no job and never blocks the others.
    boolean discJobEnabled = false;
    if (cmdDiscoverRegions.getJob() != null)
    {
      discJobEnabled = true;
    }
    discJobEnabled &= !discRegionsJobComplete;

    boolean downloadJobEnabled = false;
    if (cmdDownloadProgram.getJob() != null)
    {
      downloadJobEnabled = true;
    }
    downloadJobEnabled &= !downloadJobComplete;

    boolean uploadJobEnabled = false;
    if (cmdUploadProgram.getJob() != null)
    {
      uploadJobEnabled = true;
    }
    uploadJobEnabled &= !uploadJobComplete;

    // Example: discovery has finished but a download job is loaded and incomplete. Then
    // downloadJobEnabled is true, and every button stays off until the download's completion event
    // clears it.
    if (discJobEnabled || downloadJobEnabled || uploadJobEnabled)
    {
      disableCommands();
    }
    else
    {
      TableSelection sel = table.getSelection();
      int selectCount = sel.getRowCount();
      int rowCount = table.getModel().getRowCount();
      cmdDiscoverRegions.setEnabled(true);
      // Download needs at least one discovered row but no selection.
      cmdDownloadProgram.setEnabled(rowCount > 0);
      // The constructor turns off multiple selection, so selectCount here is 0 or 1. Upload, free
      // and unlock act on exactly one row.
      if (selectCount == 1)
      {
        int row = sel.getRow();
        BString regionName = (BString) table.getModel().getValueAt(row, Column.REGION_NAME);
        BBoolean regionLock = (BBoolean) table.getModel().getValueAt(row, Column.REGION_LOCK);
        cmdUploadProgram.setEnabled(regionName.getString() != "");
        cmdFreeRegion.setEnabled(regionName.getString() != "");
        // Unlock is offered only when the selected row's lock column holds true.
        cmdUnlockRegion.setEnabled(regionLock.getBoolean());
      }
      else
      {
        cmdUploadProgram.setEnabled(false);
        cmdFreeRegion.setEnabled(false);
        cmdUnlockRegion.setEnabled(false);
      }
    }

  }


  /**
   * Parses the ord and returns the first FilePath query in its chain. It throws
   * IllegalStateException when the chain has none. UploadProgram uses the returned path body as
   * the destination of the upload.
   */
  static FilePath toFilePath(BOrd ord)
  {
    OrdQuery[] queries = ord.parse();

    for (int i = 0; i < queries.length; i++)
    {
      if (queries[i] instanceof FilePath)
        return (FilePath)queries[i];
    }
    throw new IllegalStateException();
  }



//////////////////////////////////////////////////////////////////////////////////
//   COMMANDS   //////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

// COMMAND:  DISCOVER REGIONS

  class DiscoverRegions extends Command
  {
    DiscoverRegions(BWidget owner)
    {
      super(owner, lexicon, "region.manager.discoverRegions");
    }
    private BJob job;
    public BJob getJob()
    {
      return job;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      // The learn job is submitted for the device's unit number, and the device answers with the
      // job's ord.
      BInteger unitNum = BInteger.make(device.getUnitNumber());
      BOrd ord = device.submitLearnRegionsJob(unitNum);

      // The old records are cleared before the new job is resolved, so the next reload lists only
      // regions from this run.
      discoveredRegions.removeAllElements();

      // Syncing the component space lets the newly created job be resolved through its ord
      // relative to the device.
      device.getComponentSpace().sync();
      job = (BPupLearnRegionsJob)ord.get(device);
      registerForComponentEvents(job);
      // Leasing the job keeps it subscribed for a while so its topic and state events reach
      // handleComponentEvent.
      job.lease();
      jobBar.load(job);
      // Setting the flag to false makes updateCommands treat discovery as running until the
      // completion event arrives.
      discRegionsJobComplete = false;
      disableCommands();
      return null;
    }
  }

// COMMAND:  DOWNLOAD PROGRAM

  class DownloadProgram extends Command
  {
    DownloadProgram(BWidget owner)
    {
      super(owner, lexicon, "region.manager.download");
    }

    private BJob job;
    public BJob getJob()
    {
      return job;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      // defaultDir is static and shared by every manager instance. The first download or upload
      // points it at the !spl_backups path.
      if (defaultDir == null)
      {
        FilePath path = new FilePath("!spl_backups");
        defaultDir = BOrd.make(path);
      }

      BFileChooser chooser = BFileChooser.makeSave(getOwner());
      chooser.setCurrentDirectory(defaultDir);
      // The chooser is a save dialog used to pick an existing file, so overwrite confirmation is
      // turned off to avoid a prompt on the selected file.
      chooser.setConfirmOverwrite(false);
      chooser.addFilter(new ExtFileFilter("PLB Files", new String[] { "plb", "PLB" }));
      BOrd splFile = chooser.show();

      if (splFile == null)
        return null;


      BDownloadRegionParams params = new BDownloadRegionParams();
      params.setSplFile(splFile);

      BIFile file = (BIFile) splFile.resolve().get();
      String base = FileUtil.getBase(file.getFileName());
      // The region name defaults to the file's base name cut to eight characters. For example,
      // "BOILERPLANT.plb" gives "BOILERPL", while "AHU1.PLB" stays "AHU1".
      String withLengthLimit = (base.length() > 8) ? base.substring(0, 8) : base;
      params.setRegionName(withLengthLimit);

      // The user edits the parameters in a field editor dialog. A null result means the dialog was
      // cancelled, and the command ends without submitting a job.
      params = (BDownloadRegionParams)BWbFieldEditor.dialog(
        BPupRegionManager.this, lexicon.get("region.manager.download.regionPromptTitle"), params);

      if (params == null)
        return null;

      device.getComponentSpace().sync();
      // Leases the device two levels deep for 60000 ms before the job is submitted.
      device.lease(2, 60000L);

      try
      {
        // The chosen file's content is read into a blob carried by the parameters sent with the
        // job.
        params.setSplBlob(AaPupSplUtil.getSplBlob(params.getSplFile()));
      }
      catch (UnresolvedException ue)
      { }
      catch (IOException ioe)
       { }

      device.setSplFile(splFile);

      BOrd jobOrd = device.submitDownloadSplJob(params);
      device.getComponentSpace().sync();
      job = (BPupDownloadRegionJob)jobOrd.get(device);
      registerForComponentEvents(job);
      jobBar.load(job);
      downloadJobComplete = false;
      // The selection is cleared after the job is loaded, so no region stays targeted once the job
      // finishes.
      table.getSelection().deselectAll();

      job.lease();
      return null;
    }
  }

// COMMAND:  UPLOAD PROGRAM

  class UploadProgram extends Command
  {
    UploadProgram(BWidget owner)
    {
      super(owner, lexicon, "region.manager.upload");
    }

    private BPupUploadRegionJob job;
    public BJob getJob()
    {
      return job;
    }

    public void setJob(BJob j)
    {
      job = (BPupUploadRegionJob)j;
    }

    public CommandArtifact doInvoke() throws Exception
    {
      // This command is enabled only with exactly one selected row, so getRow returns that row.
      // The values in that row supply the region's name, number and size for the job.
      int row = table.getSelection().getRow();
      BString regionName =
        (BString) table.getModel().getValueAt(row, Column.REGION_NAME);
      BInteger regionNumber =
        (BInteger) table.getModel().getValueAt(row, Column.REGION_NUMBER);
      BInteger regionSize =
        (BInteger) table.getModel().getValueAt(row, Column.REGION_SIZE);

      BUploadRegionParams params = new BUploadRegionParams();
      params.setRegionName(regionName.getString());
      params.setRegionNumber(regionNumber.getInt());
      params.setRegionSize(regionSize.getInt());

      // For example, a region named "MAIN" proposes "Upload of MAIN.PLB" as the file name.
      String defaultFileName = "Upload of " + regionName.getString() + ".PLB";

      if (defaultDir == null)
      {
        FilePath path = new FilePath("!spl_backups");
        defaultDir = BOrd.make(path);
      }

      BFileChooser chooser = BFileChooser.makeSave(getOwner());
      chooser.setCurrentDirectory(defaultDir);
      chooser.setDefaultFileName(defaultFileName);
      chooser.addFilter(new ExtFileFilter("PLB Files", new String[] { "plb", "PLB" }));

      BOrd fileOrd = chooser.show();
      if (fileOrd == null)
        return null;

      // Unlike download, upload stores the directory the user ended in, so the next download or
      // upload in any manager instance opens there.
      defaultDir = chooser.getCurrentDirectory();

      // The job parameters carry the remote id of this device's Fox session connection and the
      // body of the FilePath in the chosen ord. toFilePath throws if that ord has no file path.
      params.setPostSessionId(((BFoxSession)BOrd.toSession(device)).getConnection().session().getRemoteId());
      params.setPostPath(toFilePath(fileOrd).getBody());

      BOrd jobOrd = device.submitUploadRegionJob(params);
      device.getComponentSpace().sync();
      job = (BPupUploadRegionJob)jobOrd.get(device);
      registerForComponentEvents(job);

      jobBar.load(job);
      uploadJobComplete = false;
      table.getSelection().deselectAll();
      return null;
    }
  }
// COMMAND:  FREE REGION

  class FreeRegion extends Command
  {
    FreeRegion(BWidget owner)
    {
      super(owner, lexicon, "region.manager.freeRegion");
    }

    public CommandArtifact doInvoke() throws Exception
    {
      // The command does nothing unless exactly one row is selected.
      int[] selRows = table.getSelection().getRows();

      if (selRows.length != 1)
        return null;

      BInteger number =
        (BInteger) table.getModel().getValueAt(selRows[0], Column.REGION_NUMBER);

      // Only an explicit NO cancels the command; any other response goes on to free the region.
      int response = BDialog.confirm(BPupRegionManager.this, "Free region " + number.getInt() + " ?");

      if (response == BDialog.NO)
        return null;

      device.lease();
      // The region number comes from the REGION_NUMBER column of the selected row.
      device.freeRegion(number);

      return null;
    }

  }

// COMMAND:  UNLOCK REGION

  class UnlockRegion extends Command
  {
    UnlockRegion(BWidget owner)
    {
      super(owner, lexicon, "region.manager.unlockRegion");
    }

    public CommandArtifact doInvoke() throws Exception
    {
      int selrow = table.getSelection().getRow();

      BInteger number =
        (BInteger) table.getModel().getValueAt(selrow, Column.REGION_NUMBER);

      int response = BDialog.confirm(BPupRegionManager.this, "Unlock region " + number.getInt() + " ?");

      if (response == BDialog.NO)
        return null;

      // Before unlocking, the command syncs the space and leases the device two levels deep for
      // 60000 ms, the same as download does.
      device.getComponentSpace().sync();
      device.lease(2, 60000L);
      device.unlockRegion(number);

      return null;
    }

  }


//////////////////////////////////////////////////////////////////////////////////
//   NESTED TABLE CLASSES   //////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

  // Column indexes of the region table
  static final class Column
  {
    /**
     * These indexes must match the switch cases in Model.getColumnName and Model.getValueAt.
     * COLUMNS is the number of columns, one past the last index.
     */
    static final int UNIT_NUMBER = 0;
    static final int SERIAL_NUMBER = 1;
    static final int CONTROLLER_TYPE = 2;
    static final int FIRMWARE_VERSION = 3;
    static final int REGION_NUMBER = 4;
    static final int REGION_TYPE = 5;
    static final int REGION_NAME = 6;
    static final int REGION_SIZE = 7;
    static final int AVAIL_BUFFER_SIZE = 8;
    static final int REGION_LOCK = 9;
    static final int COLUMNS = 10;
  }

  class Model extends TableModel
  {
    @Override public int getRowCount()
    {
      // The row count follows the array built by the last reload.
      return recs.length;
    }

    @Override public int getColumnCount()
    {
      return Column.COLUMNS;
    }

    @Override public String getColumnName(int columnNumber)
    {
      String columnName;
      switch (columnNumber)
      {
        case Column.UNIT_NUMBER:
          // Each header is the default display name of the matching BPupRegionRecord slot. An
          // index outside 0..9 gets "???".
          columnName = BPupRegionRecord.unitNumber.getDefaultDisplayName(null);
          break;
        case Column.SERIAL_NUMBER:
          columnName = BPupRegionRecord.serialNumber.getDefaultDisplayName(null);
          break;
        case Column.CONTROLLER_TYPE:
          columnName = BPupRegionRecord.controllerType.getDefaultDisplayName(null);
          break;
        case Column.FIRMWARE_VERSION:
          columnName = BPupRegionRecord.firmwareVersion.getDefaultDisplayName(null);
          break;
        case Column.REGION_NUMBER:
          columnName = BPupRegionRecord.regionNumber.getDefaultDisplayName(null);
          break;
        case Column.REGION_TYPE:
          columnName = BPupRegionRecord.regionType.getDefaultDisplayName(null);
          break;
        case Column.REGION_NAME:
          columnName = BPupRegionRecord.regionName.getDefaultDisplayName(null);
          break;
        case Column.REGION_SIZE:
          columnName = BPupRegionRecord.regionSize.getDefaultDisplayName(null);
          break;
        case Column.AVAIL_BUFFER_SIZE:
          columnName = BPupRegionRecord.availableBufferSize.getDefaultDisplayName(null);
          break;
        case Column.REGION_LOCK:
          columnName = BPupRegionRecord.regionLock.getDefaultDisplayName(null);
          break;
        default:
          columnName = "???";
          break;
      }
      return columnName;
    }

    @Override public Object getValueAt(int rowNumber, int columnNumber)
    {
      BPupRegionRecord rec = recs[rowNumber];
      Object columnValue;
      switch (columnNumber)
      {
        case Column.UNIT_NUMBER:
          columnValue = BInteger.make(rec.getUnitNumber());
          break;
        case Column.SERIAL_NUMBER:
          columnValue = BInteger.make(rec.getSerialNumber());
          break;
        case Column.CONTROLLER_TYPE:
          columnValue = BInteger.make(rec.getControllerType());
          break;
        case Column.FIRMWARE_VERSION:
          // The firmware version is shown as text with two decimals, so 1.5 becomes "1.50". Every
          // other column is wrapped as a Baja value.
          columnValue = BDouble.toString(rec.getFirmwareVersion(), BFacets.makeNumeric(2));
          break;
        case Column.REGION_NUMBER:
          columnValue = BInteger.make(rec.getRegionNumber());
          break;
        case Column.REGION_TYPE:
          columnValue = BInteger.make(rec.getRegionType());
          break;
        case Column.REGION_NAME:
          columnValue = BString.make(rec.getRegionName());
          break;
        case Column.REGION_SIZE:
          columnValue = BInteger.make(rec.getRegionSize());
          break;
        case Column.AVAIL_BUFFER_SIZE:
          columnValue = BInteger.make(rec.getAvailableBufferSize());
          break;
        case Column.REGION_LOCK:
          columnValue = BBoolean.make(rec.getRegionLock());
          break;
        default:
          columnValue = "???";
          break;
      }
      return columnValue;
    }

    @Override public BImage getRowIcon(int rowNumber)
    {
      // Every row shows the same backup icon.
      return icon;
    }

    @Override public void updateTable()
    {
      super.updateTable();
    }
  }

  class Selection extends TableSelection
  {
    @Override public void updateTable()
    {
      // Each selection change recomputes which commands are enabled, which drives the per-region
      // buttons.
      super.updateTable();
      updateCommands();
    }
  }

//////////////////////////////////////////////////////////////////////////////////
//   CONSTRUCTOR   ///////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

  public BPupRegionManager()
  {
    // initFields must run first because the buttons built below wrap these command objects.
    initFields();

    jobBar = new BJobBar();
    attach(jobBar);
    BBorderPane jobPane = new BBorderPane(jobBar, BBorder.solid, BInsets.make(0, 5, 0, 5));
    jobPane.setFill(Theme.widget().getWindowBackground());
    jobPane = new BBorderPane(jobPane, BBorder.inset, BInsets.DEFAULT);

    table = new BTable(new Model());
    // Single selection keeps the one-row branch of updateCommands and the row lookups in the
    // commands valid.
    table.setMultipleSelection(false);
    table.setSelection(new Selection());
    BTitlePane tableTitlePane = BTitlePane.makePane(lexicon.getText("region.manager.title"), table);

    BGridPane buttons = new BGridPane();
    buttons.setColumnCount(5);
    buttons.add(null, new BButton(cmdDiscoverRegions));
    buttons.add(null, new BButton(cmdDownloadProgram));
    buttons.add(null, new BButton(cmdUploadProgram));
    buttons.add(null, new BButton(cmdFreeRegion));
    buttons.add(null, new BButton(cmdUnlockRegion));

    BEdgePane edge = new BEdgePane();
    edge.setTop(new BBorderPane(jobPane, BInsets.make(0, 0, 5, 0)));
    edge.setCenter(tableTitlePane);
    edge.setBottom(new BBorderPane(buttons, 10, 0, 0, 0));
    setContent(edge);

    registerForComponentEvents(table);
  }

  private final void initFields()
  {
    cmdDiscoverRegions = new DiscoverRegions(this);
    cmdDownloadProgram = new DownloadProgram(this);
    cmdUploadProgram = new UploadProgram(this);
    cmdFreeRegion = new FreeRegion(this);
    cmdUnlockRegion = new UnlockRegion(this);
    discRegionsJobComplete = false;
    downloadJobComplete = false;
    uploadJobComplete = false;

    discoveredRegions = new Vector();

  }

//////////////////////////////////////////////////////////////////////////////////
//   ATTRIBUTES   ////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////

  static final UiLexicon lexicon = new UiLexicon(BPupRegionManager.class);

  /**
   * The backup icon is shared by every row through Model.getRowIcon.
   */
  static final BImage icon = BImage.make("module://icons/x16/backup.png");

  /**
   * Static, so every manager instance starts its choosers from the same directory. It stays null
   * until the first download or upload.
   */
  static BOrd defaultDir = null;

  BJobBar jobBar;
  BTable table;
  DiscoverRegions cmdDiscoverRegions;
  DownloadProgram cmdDownloadProgram;
  UploadProgram cmdUploadProgram;
  FreeRegion cmdFreeRegion;
  UnlockRegion cmdUnlockRegion;
  BPupDevice device;
  /**
   * This is the snapshot the table model reads. reload replaces it, and doLoadValue triggers the
   * first reload.
   */
  BPupRegionRecord[] recs;
  /**
   * Each of these three flags is true once its job has reported completion, and is reset to false
   * when its command starts a new job.
   */
  boolean discRegionsJobComplete;
  boolean downloadJobComplete;
  boolean uploadJobComplete;

  /**
   * Holds the BPupRegionRecord values learned by discovery. It is filled by regionLearned events
   * and cleared each time discovery starts.
   */
  Vector discoveredRegions;
}
