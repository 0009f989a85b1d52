/*
 * Provides a Workbench device manager for a Pup network that lists existing devices and runs a
 * discovery job whose found devices fill the learn table. The Controller's discover command shows
 * a config dialog, stores the chosen controller list on the network, clears the shared
 * discoveredDevices vector and submits a discovery job. Each "deviceLearned" topic fired by that
 * job reaches handleComponentEvent, which appends the device to the vector and pushes the whole
 * vector to the learn table; jobComplete pushes it once more. State remembers the last job across
 * navigation and, on return, refills the vector from the job's learned-devices folder. Learn.toRow
 * writes into column fields that only Model.makeColumns assigns, so the model's columns must exist
 * before rows are imported.
 */
package com.tridium.aapup.ui.device;

import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig;
import com.tridium.aapup.job.BPupDiscoverDevicesJob;
import com.tridium.aapup.job.BPupDiscoveryDevice;

import java.util.Vector;

import javax.baja.driver.BDevice;
import javax.baja.driver.BIDeviceFolder;
import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.driver.ui.device.DeviceController;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.driver.ui.device.DeviceState;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 A BPupDeviceManager extends the Workbench BDeviceManager class to
 add the ability to discover Pup devices.
 */
public class BPupDeviceManager extends BDeviceManager {

  //region  Type
  /**
   Return the BPupDeviceManager class type.
   */
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE;

  /**
   * Lexicon that supplies the discovery dialog title and the display names of the creatable device
   * types.
   */
  static final UiLexicon lex;

  //endregion

  //region UI Creation
  protected MgrModel makeModel() {
    // Each of these factories hands the part this manager, so the inner classes can reach the
    // shared column fields and the discovered-devices vector.
    return new Model(this);
  }

  protected MgrLearn makeLearn() {
    return new Learn(this);
  }

  protected MgrState makeState() {
    return new State();
  }

  protected MgrController makeController() {
    return new Controller(this);
  }
  //endregion

  ///////////////////////////////////////////////////////////////////////////
  // Member Variables
  ///////////////////////////////////////////////////////////////////////////
  private BPupNetwork network;
  /**
   * These column fields are assigned only inside Model.makeColumns. Learn.toRow uses them as cell
   * keys, so they are null until the model has built its columns.
   */
  private MgrColumn colUnitNumber;
  private MgrColumn colManufacturer;
  private MgrColumn colControllerType;
  private MgrColumn colControllerDescription;
  private MgrColumn colVersion;
  private MgrColumn colPeerType;
  /**
   * Shared list of found devices. Handled events and a state restore add to it, and a new
   * discovery clears it; its contents are always pushed to the learn table as a whole.
   */
  private Vector discoveredDevices;         // Vector of discovered devices

  public void doLoadValue(BObject value, javax.baja.sys.Context cx) {
    try {
      // The network is cached before the superclass loads the value, so later getNetwork calls
      // need no lookup. A value that is not a device folder on a BPupNetwork throws here, and the
      // catch below prints the exception.
      network = (BPupNetwork) ((BIDeviceFolder) value).getNetwork();
      super.doLoadValue(value, cx);

      BComponent comp = (BComponent) value;
      BComponent[] children = (BPupDevice[]) comp.getChildren(BPupDevice.class);
      // Subscribes to component events from the Pup device children already present in the folder.
      registerForComponentEvents(children, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void handleComponentEvent(BComponentEvent event) {
    super.handleComponentEvent(event);

    // The job is null until a discovery has been submitted or restored, and then no event is
    // treated as a discovery.
    BJob job = getLearn().getJob();

    if ((job != null) & (event.getSourceComponent() == job)) {
      if ((event.getId() == BComponentEvent.TOPIC_FIRED) &&
                      (event.getSlotName() == "deviceLearned")) {
        BPupDiscoveryDevice device = (BPupDiscoveryDevice) event.getValue();
        discoveredDevices.addElement(device);
        // The full list is republished after each device, so the table shows everything found so
        // far, not just the newest entry.
        updateDiscoveryRows();
      }
    }
  }

  private final void initDiscoveredDevices() {
    discoveredDevices = new Vector();
  }

  private final void updateDiscoveryRows() {
    // With an empty vector nothing is passed, so the learn table keeps whatever roots it already
    // had.
    if (discoveredDevices.size() > 0) {
      BPupDiscoveryDevice[] devices = new BPupDiscoveryDevice[discoveredDevices.size()];
      discoveredDevices.copyInto(devices);
      getLearn().updateRoots(devices);
    }
  }

  public BPupNetwork getNetwork() {
    // Lazily resolves the network from the current value when doLoadValue has not set it yet.
    if (network == null) {
      network = (BPupNetwork) ((BIDeviceFolder) super.getCurrentValue()).getNetwork();
    }
    return network;
  }

  ///////////////////////////////////////////////////////////////////////////
  // MgrModel settings
  ///////////////////////////////////////////////////////////////////////////

  class Model extends DeviceModel {

    /**
     Build table column definitions.
     */
    protected MgrColumn[] makeColumns() {
      // Eleven columns. Indexes 4 to 9 are also kept in fields so Learn.toRow can fill the
      // matching cells of a new device.
      MgrColumn[] cols = new MgrColumn[11];
      cols[0] = new MgrColumn.Path(2);
      cols[1] = new MgrColumn.Name();
      cols[2] = new MgrColumn.Type(2);
      cols[3] = new MgrColumn.Prop(BDevice.enabled, 1);
      cols[4] = colUnitNumber = new MgrColumn.Prop(BPupDevice.unitNumber,
                      1);
      cols[5] = colManufacturer =
                      new MgrColumn.Prop(BPupDevice.manufacturer, 5);
      cols[6] =
              colControllerType = new MgrColumn.Prop(BPupDevice.controllerType,
              5);
      cols[7] = colControllerDescription =
              new MgrColumn.Prop(BPupDevice.controllerDescription, 5);
      cols[8] = colPeerType =
              new MgrColumn.Prop(BPupDevice.peerType, 5);
      cols[9] = colVersion = new MgrColumn.Prop(BPupDevice.version, 5);

      // The extensions column takes a fresh BPupDevice as its prototype.
      cols[10] = new DeviceExtsColumn(new BPupDevice());
      return cols;
    }

    Model(BPupDeviceManager manager) { super(manager); }
  }

  ///////////////////////////////////////////////////////////////////////////
  // MgrLearn settings
  ///////////////////////////////////////////////////////////////////////////

  /**
   Provide mapping from the device discoveries to the import table grid.
   */
  class Learn extends MgrLearn {

    /**
     * Build table column definitions.
     */
    protected MgrColumn[] makeColumns() {
      // Five discovery properties are shown. The manufacturer is not shown here, although
      // isExisting compares it.
      return new MgrColumn[] {
              new MgrColumn.Prop(BPupDiscoveryDevice.unitNumber, 0),
              new MgrColumn.Prop(BPupDiscoveryDevice.controllerType, 0),
              new MgrColumn.Prop(BPupDiscoveryDevice.controllerDescription, 0),
              new MgrColumn.Prop(BPupDiscoveryDevice.peerType, 0),
              new MgrColumn.Prop(BPupDiscoveryDevice.version, 0)
      };
    }

    /**
     Return whether discovered device is already existing within
     the program database.
     */
    public boolean isExisting(Object row, BComponent component) {
      // anything that is not a PupDevice cannot be existing
      if ((component instanceof BPupDevice) & (row instanceof BPupDiscoveryDevice)) {
        BPupDiscoveryDevice device = (BPupDiscoveryDevice) row;
        BPupDevice pupDevice = (BPupDevice) component;
        boolean returnVal = false;

        // All three values must be equal. For example, a discovered unit 5, controller type 3,
        // manufacturer 1 marks an existing device with the same three values, while unit 6 with
        // the rest equal does not.
        if ((device.getUnitNumber() == pupDevice.getUnitNumber()) &&
                        (device.getControllerType() == pupDevice.getControllerType()) &&
                        (device.getManufacturer() == pupDevice.getManufacturer())) {
          returnVal = true;
        }
        return returnVal;
      } else {
        return false;
      }
    }

    public boolean isMatchable(Object row, BComponent component) {
      // Returns false for every pair, whatever the row or component.
      return false;
    }

    public void jobComplete(BJob job) {
      // One final push of the collected devices when the job ends.
      updateDiscoveryRows();
    }

    public MgrTypeInfo[] toTypes(Object row) {
      BPupDiscoveryDevice device = (BPupDiscoveryDevice) row;
      // Offers one type, PupDevice, labelled with the device's controller description.
      return new MgrTypeInfo[] { new MyTypeInfoImpl(device.getControllerDescription()) };
    }

    public void toRow(Object row, MgrEditRow edit) throws Exception {
      BPupDiscoveryDevice device = (BPupDiscoveryDevice) row;

      // Copies the discovered values into the new device's row. The integer values are wrapped as
      // BInteger, and the peer type is passed through unchanged.
      edit.setCell(colUnitNumber, BInteger.make(device.getUnitNumber()));
      edit.setCell(colManufacturer, BInteger.make(device.getManufacturer()));
      edit.setCell(colControllerType, BInteger.make(device.getControllerType()));
      edit.setCell(colControllerDescription, BString.make(device.getControllerDescription()));
      edit.setCell(colPeerType, device.getPeerType());
      edit.setCell(colVersion, BBoolean.make(device.getVersion()));
    }

    public Learn(BPupDeviceManager manager) { super(manager); }
  }

  /**
   Provide state information for saving a managers information during an ORD session.
   */
  class State extends DeviceState {
    protected void saveForOrd(BAbstractManager manager) {
      super.saveForOrd(manager);

      Learn learn = (Learn) manager.getLearn();
      // Remembers the running job so that a later restore can reattach it.
      lastJob = learn.getJob();
    }

    protected void restoreForOrd(BAbstractManager manager) {
      super.restoreForOrd(manager);

      BPupDeviceManager devMgr = (BPupDeviceManager) manager;

      // Reattaches only when a job was saved and is still mounted.
      if ((lastJob != null) && lastJob.isMounted()) {
        BPupDiscoverDevicesJob job = (BPupDiscoverDevicesJob) lastJob;
        job.lease(2);
        MgrLearn learn = devMgr.getLearn();
        learn.setJob(job);
        // The vector is cleared and then refilled from the job's learned-devices folder, so the
        // list matches what the job holds.
        devMgr.discoveredDevices.removeAllElements();
        BFolder discoveredDevices = job.getLearnedDevices();
        BPupDiscoveryDevice[] devices = (BPupDiscoveryDevice[]) discoveredDevices.getChildren(BPupDiscoveryDevice.class);

        // An empty folder leaves the learn table untouched.
        if (devices.length > 0) {
          for (int x = 0; x < devices.length; x++) {
            devMgr.discoveredDevices.addElement(devices[x]);
          }
          devMgr.updateDiscoveryRows();
        }
      }
    }

    State() {}

    // private
    BJob lastJob;
  }

  /**
   Provide implementation for learn dialog.
   */
  class Controller extends DeviceController {
    public CommandArtifact doDiscover(Context cx) throws Exception {
      super.doDiscover(cx);
      BPupDeviceDiscoveryConfig config = new BPupDeviceDiscoveryConfig();
      // The dialog is prefilled with the network's current device types file.
      config.setControllerList(getNetwork().getDeviceTypesFile());

      BPupDeviceDiscoveryConfig result =
              (BPupDeviceDiscoveryConfig) BWbFieldEditor.dialog(getManager(),
              lex.get("pupDevMgr.discover.description"),
              config);

      // When the dialog returns null, nothing is stored and no job is submitted.
      if (result != null) {
        getNetwork().setDeviceTypesFile(result.getControllerList());
        // Old discoveries are dropped before the new job starts, so its events build a fresh list.
        devManager.discoveredDevices.removeAllElements();
        devManager.updateDiscoveryRows();
        // Setting the learn job makes handleComponentEvent accept the new job's fired topics.
        getManager().getLearn().setJob(getNetwork().submitDeviceDiscoveryJob(result));
      }
      return null;
    }

    public Controller(BPupDeviceManager manager) {
      super(manager);
      devManager = manager;
    }

    BPupDeviceManager devManager;
  }

  public static MgrTypeInfo[] getNewTypes() {
    // Type list offered when new devices are created.
    return newTypes;
  }

  static class MyTypeInfoImpl extends MgrTypeInfo {
    /**
     Return the user friendly display name of the type.
     */
    public String getDisplayName() {
      // An explicit display name wins. Otherwise a PupDevice type uses the lexicon text, and any
      // other type uses its own display name.
      if (displayName != null)
        return displayName;

      if (ti.is(BPupDevice.TYPE))
        return lex.getText("mgrTypeInfo.aapup");
      return ti.getDisplayName(null);
    }

    /**
     Get the icon for the type.
     */
    public BImage getIcon() {
      return BImage.make(ti.getIcon(null));
    }

    /**
     Create a new instance of the type.
     */
    public BComponent newInstance() {
      return (BComponent) ti.getInstance();
    }

    /**
     Return if this type is an appropriate match with another type
     for the specified source component.
     */
    public boolean isMatchable(BComponent source) {
      // Matches when the source's type is, or extends, this type.
      return source.getType().is(ti);
    }

    // Constructor
    MyTypeInfoImpl(TypeInfo ti) {
      this.ti = ti;
    }

    MyTypeInfoImpl(TypeInfo ti, String displayName) {
      this.ti = ti;
      this.displayName = displayName;
    }

    MyTypeInfoImpl(String displayName) {
      // Resolves the PupDevice type from its spec string; toTypes uses this constructor with the
      // controller description as the name.
      ti = BTypeSpec.make("aapup:PupDevice").getTypeInfo();
      this.displayName = displayName;
    }

    // private
    TypeInfo ti;
    String displayName;

  }

  //////////////////////////////////////////////////////////////////////////
  // Construction
  ///////////////////////////////////////////////////////////////////////////
  public BPupDeviceManager() {
    // Created at construction so that events, restores and discovery all find a non-null vector.
    initDiscoveredDevices();
  }

  static private final MgrTypeInfo[] newTypes;

  static {
    TYPE = Sys.loadType(BPupDeviceManager.class);
    lex = new UiLexicon(BPupDeviceManager.class);

    // A single creatable type, PupDevice, named from the lexicon.
    newTypes = new MgrTypeInfo[] {
                    new MyTypeInfoImpl(BPupDevice.TYPE.getTypeInfo(),
                    lex.getText("mgrTypeInfo.pup"))
    };

  }

}
