/*
 * Workbench manager view for the control points of one device's point folder. It shows each
 * point's proxy-extension settings as table columns and fills a learn pane from a discovery job
 * whose "channelLearned" topic events are collected in discoveredPoints. The controller asks for a
 * discovery config, clears that list and submits the job. The saved state re-attaches a
 * still-mounted job when the view is revisited and rebuilds the list from the job's learned-points
 * folder. The inner model, learn and controller classes all use the outer manager's column fields
 * and cached device extension.
 */
package com.tridium.aapup.ui.point;

import com.tridium.aapup.AaPupConst;
import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.datatypes.BPupPointDiscoveryConfig;
import com.tridium.aapup.job.BPupDiscoverPointsJob;
import com.tridium.aapup.job.BPupDiscoveryPoint;
import com.tridium.aapup.point.BPupBooleanProxyExt;
import com.tridium.aapup.point.BPupEnumProxyExt;
import com.tridium.aapup.point.BPupNumericProxyExt;
import com.tridium.aapup.point.BPupPointDeviceExt;
import com.tridium.aapup.point.BPupProxyExt;
import com.tridium.aapup.point.BPupStringProxyExt;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BFolder;
import javax.baja.util.TextUtil;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BPupPointManager extends BPointManager implements AaPupConst
{
  public static final Type TYPE = Sys.loadType( BPupPointManager.class );

  /**
   * The four factory hooks return inner classes, so each of them can reach the outer manager's
   * column fields and the shared discoveredPoints list.
   */
  protected MgrModel makeModel()
  {
    return new PupPointModel( this );
  }
  protected MgrLearn makeLearn()
  {
    return new PupPointLearn();
  }
  protected MgrState makeState()
  {
    return new PupMgrState();
  }
  protected MgrController makeController()
  {
    return new PupPointController( this );
  }
  public Type getType()
  {
    return TYPE;
  }

  public void handleComponentEvent(BComponentEvent e)
  {
    super.handleComponentEvent( e );

    // Handle learn
    BJob j = getLearn().getJob();
    // The event is handled only when a learn job is attached and the event came from that same job
    // component; events from any other component are ignored here after the superclass has seen
    // them.
    final boolean hasJob = j != null;
    final boolean isLearnJob = e.getSourceComponent() == j;
    if( hasJob & isLearnJob )
    {
      final int id = e.getId();

      // channel learned
      if( id == BComponentEvent.TOPIC_FIRED && e.getSlotName() == "channelLearned" )
      {
        BPupDiscoveryPoint dp = (BPupDiscoveryPoint)e.getValue();

        // remove last channel if new channel matches previous one
        try
        {
          // Only the most recent entry is compared, so a repeated report for the same channel
          // replaces it. For example, with channels [3, 5], a new 5 gives [3, 5'] and a new 6
          // gives [3, 5, 6]. A channel that reappears after a different one is added again. An
          // empty list makes lastElement throw, which the catch below treats as nothing to
          // replace.
          BPupDiscoveryPoint last = (BPupDiscoveryPoint)discoveredPoints.lastElement();
          if( last.getChannel() == dp.getChannel() )
          {
            discoveredPoints.removeElement( last );
          }
        }
        catch( NoSuchElementException ex )
        {
          // no channel learned yet
        }

        // add new channel
        discoveredPoints.addElement( dp );
        updateDiscoveryRows();
      }
    }
  }

  /**
   * Copies the shared vector into an array and passes it to the learn pane as its root rows. When
   * the list is empty the pane is not updated, so it keeps whatever roots it had before.
   */
  private final void updateDiscoveryRows()
  {
    if( discoveredPoints.size() > 0 )
    {
      BPupDiscoveryPoint[] dps = new BPupDiscoveryPoint[discoveredPoints.size()];
      discoveredPoints.copyInto( dps );
      getLearn().updateRoots( dps );
    }
  }
  /**
   * Caches the device extension from the loaded folder before the superclass loads the view, so
   * the columns and controller can reach the device. A failed cast or any other exception is
   * printed and swallowed; if the cast fails, the superclass load does not run.
   */
  public void doLoadValue(BObject base, Context cx)
  {
    try
    {
      BIPointFolder folder = (BIPointFolder)base;
      deviceExt = (BPupPointDeviceExt)folder.getDeviceExt();
      super.doLoadValue(base, cx);
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }
  /**
   * Lazy fallback for when doLoadValue did not set the cache; it reads the same extension from the
   * view's current value.
   */
  public BPupPointDeviceExt getDeviceExt()
  {
    if( deviceExt == null )
    {
      BIPointFolder folder = (BIPointFolder)getCurrentValue();
      deviceExt = (BPupPointDeviceExt)folder.getDeviceExt();
    }
    return deviceExt;
  }
  public BPupDevice getDevice()
  {
    return (BPupDevice)getDeviceExt().getDevice();
  }
  /**
   * Walks up the parent chain recursively and returns the first ancestor that is a BPupNetwork, or
   * null when the root is passed without finding one.
   */
  private static final BPupNetwork findNetwork( BComplex comp )
  {
    if( comp == null )
    {
      return null;
    }
    else if( comp instanceof BPupNetwork )
    {
      return (BPupNetwork)comp;
    }
    else
    {
      return findNetwork( comp.getParent() );
    }
  }

  // ========================================================================
  // *** Columns ***
  // ========================================================================

  MgrColumn colPath, colName, colType, colValue, colFacets, colFaultCause, colEnabled,
            colReadValue, colWriteValue, colChannel, colChannelDesc, colAttribute,
            colAttributeType, colAttributeValue;
  MgrColumn[] cols;

  /**
   * Called from the constructor, before any model or learn object asks for columns. The Prop and
   * PropPath columns read the point's facets and properties of its proxy extension. The learn
   * pane's toRow writes discovered values into the channel and attribute columns.
   */
  private final void initColumns()
  {
    colPath            = new MgrColumn.Path(     2 );
    colName            = new MgrColumn.Name();
    colType            = new MgrColumn.Type(     3 );
    colValue           = new MgrColumn.ToString( lexicon.getText( "point.columnTitle.value" ), 0 );
    colFacets          = new MgrColumn.Prop( BControlPoint.facets, 3 );
    colFaultCause      = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.faultCause"      ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.faultCause      },  4 );
    colEnabled         = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.enabled"         ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.enabled         },  6 );
    colReadValue       = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.readValue"       ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.readValue       },  6 );
    colWriteValue      = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.writeValue"      ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.writeValue      },  6 );
    colChannel         = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.channel"         ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.channel         },  1 );
    colChannelDesc     = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.channelDescription" ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.channelDescription },  1 );
    colAttribute       = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.attribute"       ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.attribute       },  1 );
    colAttributeType   = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.attributeType"   ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.attributeType   },  1 );
    colAttributeValue  = new MgrColumn.PropPath( lexicon.getText( "point.columnTitle.attributeValue"  ), new Property[] { BControlPoint.proxyExt,  BPupProxyExt.attributeValue  },  1 );
    cols = new MgrColumn[] {
      colPath,       colName,       colType,           colValue,           colFacets,        colFaultCause,       colEnabled,       colReadValue,       colWriteValue,
      colChannel,    colChannelDesc, colAttribute,     colAttributeType,   colAttributeValue
    };

    // The discovered-points list is created here, so it exists before any job event or restored
    // state tries to use it.
    discoveredPoints = new Vector();
  }

  /////////////////////////////////////////////////////////////////
  // MgrModel
  /////////////////////////////////////////////////////////////////

  class PupPointModel extends PointModel
  {
    public int getSubscribeDepth()
    {
      return 3;
    }
    /**
     * Creates the chosen point type and gives it the proxy extension that matches its value kind.
     * Any other point kind keeps a BNullProxyExt. Writable types such as BNumericWritable extend
     * the matching point class, so they get the same extension.
     */
    public BComponent newInstance(MgrTypeInfo info)
            throws Exception
    {
      BControlPoint cp = (BControlPoint)info.newInstance();

      BAbstractProxyExt proxyExt = new BNullProxyExt();
      if( cp instanceof BBooleanPoint )
      {
        proxyExt = new BPupBooleanProxyExt();
      }
      else if( cp instanceof BNumericPoint )
      {
        proxyExt = new BPupNumericProxyExt();
      }
      else if( cp instanceof BEnumPoint )
      {
        proxyExt = new BPupEnumProxyExt();
      }
      else if( cp instanceof BStringPoint )
      {
        proxyExt = new BPupStringProxyExt();
      }

      // Device facets start as a copy of the new point's own facets, so the extension and the
      // point begin with the same units or ranges.
      if( proxyExt instanceof BProxyExt )
      {
        BFacets facets = (BFacets)cp.getFacets().newCopy();
        ((BProxyExt)proxyExt).setDeviceFacets( facets );
      }

      cp.setProxyExt( proxyExt );
      return cp;
    }
    /**
     * Returns val in upper-case hex, left-padded with zeros to at least four digits. For example,
     * 255 gives "FF" and then "00FF", and 0x12345 stays "12345". Negative values give eight
     * digits, such as -1 giving "FFFFFFFF".
     */
    public String hexInt( int val )
    {
      String str = Integer.toHexString( val ).toUpperCase();
      if( str.length() == 1 )
      {
        return "000" + str;
      }
      else if( str.length() == 2 )
      {
        return "00" + str;
      }
      else if( str.length() == 3 )
      {
        return "0" + str;
      }
      return str;
    }
    protected MgrColumn[] makeColumns()
    {
      return cols;
    }
    PupPointModel()
    {
      super( BPupPointManager.this );
    }
    /**
     * Both constructors bind to the enclosing manager. The pointManager field below always refers
     * to the outer instance, whatever manager is passed in.
     */
    PupPointModel( BPupPointManager manager )
    {
      super( manager );
    }
    final BPupPointManager pointManager = BPupPointManager.this;
  }

  /////////////////////////////////////////////////////////////////
  // MgrLearn
  /////////////////////////////////////////////////////////////////

  class PupPointLearn extends MgrLearn
  {
    /**
     * Learn rows show the five properties of a discovery point; they line up with the last five
     * columns of the point table.
     */
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[]
      {
        new MgrColumn.Prop( BPupDiscoveryPoint.channel,            0 ),
        new MgrColumn.Prop( BPupDiscoveryPoint.channelDescription, 0 ),
        new MgrColumn.Prop( BPupDiscoveryPoint.attribute,          0 ),
        new MgrColumn.Prop( BPupDiscoveryPoint.attributeType,      0 ),
        new MgrColumn.Prop( BPupDiscoveryPoint.attributeValue,     0 ),
      };
    }
    /**
     * Picks the point types offered for a discovered attribute from its data type code. Boolean
     * codes offer boolean types. Every hex, float, BCD and fixed-digit signed or unsigned code
     * offers numeric, boolean and enum types, each plain and writable. Text codes offer string and
     * writable string. Hour-minute BCD codes and any unlisted code offer only a plain string
     * point.
     */
    public MgrTypeInfo[] toTypes(Object root)
    {
      BPupDiscoveryPoint discPoint = (BPupDiscoveryPoint)root;
      // map the attribute data type code to the point types offered
      switch( discPoint.getAttributeType() )
      {
        case PUP_DT_BOOLEAN :
          return new MgrTypeInfo[] { MgrTypeInfo.make( BBooleanPoint.TYPE ), MgrTypeInfo.make( BBooleanWritable.TYPE ) };

        case PUP_DT_HEX_BYTE :
        case PUP_DT_HEX_WORD :
        case PUP_DT_HEX_DOUBLE :
        case PUP_DT_IEEE_FLOAT :
        case PUP_DT_PACKED_BCD :
        case PUP_DT_TEXT_BITMAP :
        case PUP_DT_CHANNEL_MAP :
        case PUP_DT_UNSIGNED_0_10 :
        case PUP_DT_SIGNED_0_10 :
        case PUP_DT_UNSIGNED_1_9 :
        case PUP_DT_SIGNED_1_9 :
        case PUP_DT_UNSIGNED_2_8 :
        case PUP_DT_SIGNED_2_8 :
        case PUP_DT_UNSIGNED_3_7 :
        case PUP_DT_SIGNED_3_7 :
        case PUP_DT_UNSIGNED_4_6 :
        case PUP_DT_SIGNED_4_6 :
        case PUP_DT_UNSIGNED_5_5 :
        case PUP_DT_SIGNED_5_5 :
        case PUP_DT_UNSIGNED_6_4 :
        case PUP_DT_SIGNED_6_4 :
        case PUP_DT_UNSIGNED_7_3 :
        case PUP_DT_SIGNED_7_3 :
        case PUP_DT_UNSIGNED_8_2 :
        case PUP_DT_SIGNED_8_2 :
        case PUP_DT_UNSIGNED_9_1 :
        case PUP_DT_SIGNED_9_1 :
        case PUP_DT_UNSIGNED_10_0 :
        case PUP_DT_SIGNED_10_0 :
          return new MgrTypeInfo[] { MgrTypeInfo.make( BNumericPoint.TYPE ), MgrTypeInfo.make( BNumericWritable.TYPE ) ,
                                     MgrTypeInfo.make( BBooleanPoint.TYPE ), MgrTypeInfo.make( BBooleanWritable.TYPE ) ,
                                     MgrTypeInfo.make( BEnumPoint.TYPE   ),  MgrTypeInfo.make( BEnumWritable.TYPE )    };

        case PUP_DT_ANSI_X34 :
        case PUP_TEXT :
          return new MgrTypeInfo[] { MgrTypeInfo.make( BStringPoint.TYPE ),  MgrTypeInfo.make( BStringWritable.TYPE ) };

        case PUP_DT_BCD_HM :
        case PUP_DT_BCD_HMS :
          return new MgrTypeInfo[] { MgrTypeInfo.make( BStringPoint.TYPE ), };

        default :
          return new MgrTypeInfo[] { MgrTypeInfo.make( BStringPoint.TYPE ), };
      }
    }
    public boolean isDepthExpandable(int depth)
    {
      return true;
    }
    /**
     * Decides by fetching the children, so it holds exactly when getChildren returns a non-empty
     * array.
     */
    public boolean hasChildren(Object root)
    {
      return getChildren( root ).length > 0;
    }
    /**
     * Children are the discovery points nested under this one. A null result becomes an empty
     * array, so callers can always read its length.
     */
    public Object[] getChildren(Object root)
    {
      BPupDiscoveryPoint discPoint = (BPupDiscoveryPoint)root;
      Object[] children = discPoint.getChildren( BPupDiscoveryPoint.class );
      if( children == null )
      {
        return new Object[0];
      }
      return children;
    }
    /**
     * Pre-fills an add row from a discovered point. For example, prefix "temp" and attribute
     * "Setpoint" give "TempSetpoint", which SlotPath.escape then turns into a valid slot name.
     */
    public void toRow( Object root, MgrEditRow row )
    {
      BPupDiscoveryPoint discPoint = (BPupDiscoveryPoint)root;

      // Default name is the capitalized prefix followed by the attribute
      StringBuffer buf = new StringBuffer();
      buf.append( TextUtil.capitalize( discPoint.getPrefix() ) );
      buf.append( discPoint.getAttribute() );

      row.setDefaultName( SlotPath.escape( buf.toString() ) );

      row.setCell( pointManager.colChannel,           BInteger.make( discPoint.getChannel() ) );
      row.setCell( pointManager.colChannelDesc,       BString.make(  discPoint.getChannelDescription() ) );
      row.setCell( pointManager.colAttribute,         BString.make(  discPoint.getAttribute() ) );
      row.setCell( pointManager.colAttributeType,     BInteger.make( discPoint.getAttributeType() ) );
      row.setCell( pointManager.colAttributeValue,    BString.make(  discPoint.getAttributeValue() ) );
    }
    /**
     * Matching discovered items to existing points is turned off; the controller also removes the
     * match commands.
     */
    public boolean isMatchable(Object root, BComponent point)
    {
      return false;
    }
    /**
     * A discovered item counts as already present when some control point has a Pup proxy
     * extension with the same channel number and an equal attribute string. Objects.equals makes
     * two null attributes equal and never throws. Points with other extensions never match.
     */
    public boolean isExisting(Object root, BComponent point)
    {
      if( point instanceof BControlPoint )
      {
        BPupDiscoveryPoint discPoint = (BPupDiscoveryPoint)root;
        BControlPoint cp = (BControlPoint)point;
        BAbstractProxyExt proxyExt = cp.getProxyExt();
        if( proxyExt instanceof BPupProxyExt )
        {
          BPupProxyExt pupProxyExt = (BPupProxyExt)proxyExt;
          return    ( pupProxyExt.getChannel()   == discPoint.getChannel() )
                 && java.util.Objects.equals( pupProxyExt.getAttribute(), discPoint.getAttribute() );
        }
      }
      return false;
    }
    /**
     * Runs after the superclass has handled the end of the job, so the rows reflect every point
     * collected before it finished.
     */
    public void jobComplete( BJob job )
    {
      super.jobComplete( job );

      // Update rows
      updateDiscoveryRows();
    }
    PupPointLearn()
    {
      super( BPupPointManager.this );
    }
    final BPupPointManager pointManager = BPupPointManager.this;
  }

  /////////////////////////////////////////////////////////////////
  // MgrState
  /////////////////////////////////////////////////////////////////

  class PupMgrState extends MgrState
  {
    /**
     * Remembers the learn job that is attached when the view is left, so restoreForOrd can
     * re-attach it.
     */
    protected void saveForOrd(BAbstractManager manager)
    {
      super.saveForOrd( manager );
      BPupPointManager mgr = (BPupPointManager)manager;
      lastJob = mgr.getLearn().getJob();
    }
    /**
     * The job is re-attached only if it is still mounted. The shared list is then cleared and
     * refilled from the job's learned-points folder, which replaces events missed while the view
     * was closed. If the folder is empty the list stays cleared and the rows are not refreshed.
     */
    protected void restoreForOrd(BAbstractManager manager)
    {
      super.restoreForOrd( manager );
      BPupPointManager mgr = (BPupPointManager)manager;
      if( ( lastJob != null ) && lastJob.isMounted() )
      {
        BPupDiscoverPointsJob job = (BPupDiscoverPointsJob)lastJob;
        mgr.getLearn().setJob( lastJob );

        // Repopulate learn controller
        mgr.discoveredPoints.removeAllElements();
        BFolder learnedPoints = job.getLearnedPoints();
        BPupDiscoveryPoint[] points = (BPupDiscoveryPoint[])learnedPoints.getChildren( BPupDiscoveryPoint.class );
        if( points.length > 0 )
        {
          for( int i = 0; i < points.length; i++ )
          {
            mgr.discoveredPoints.addElement( points[i] );
          }
          mgr.updateDiscoveryRows();
        }
      }    }
    PupMgrState()
    {
    }
    BJob lastJob;
    final BPupPointManager pointManager = BPupPointManager.this;
  }

  /////////////////////////////////////////////////////////////////
  // PointController
  /////////////////////////////////////////////////////////////////

  class PupPointController extends PointController
  {
    /**
     * The superclass runs first. The dialog is then pre-filled with the device's manufacturer and
     * controller type and with the network's device-types file. A null dialog result, from a
     * cancel, returns before anything is cleared or submitted.
     */
    public CommandArtifact doDiscover( Context cx )
      throws Exception
    {
      super.doDiscover( cx );

      BPupPointDiscoveryConfig cfg = new BPupPointDiscoveryConfig();
      cfg.setCm( pointManager.getDevice().getManufacturer() );
      cfg.setCt( pointManager.getDevice().getControllerType() );
      BPupNetwork nw = findNetwork( pointManager.getDevice() );
      cfg.setChannelList( nw.getDeviceTypesFile() );

      BPupPointDiscoveryConfig result =
        (BPupPointDiscoveryConfig)BWbFieldEditor.dialog (
          getManager(),
          lexicon.get( "point.discover.configDialog" ),
          cfg
        );

      if( result == null )
      {
        return null;
      }

      // reset learn
      pointManager.discoveredPoints.removeAllElements();

      // launch "discovery" job
      nw.setDeviceTypesFile( result.getChannelList() );
      BPupDevice device = pointManager.getDevice();
      BOrd ord = device.submitPointDiscoveryJob( result );
      // Attaching the job by its ord makes the learn pane follow it. handleComponentEvent then
      // accepts events only from this job.
      pointManager.getLearn().setJob( ord );

      // Returning null leaves no undoable artifact for discovery.
      return null;
    }
    /**
     * Takes the superclass command set and keeps every command except match and quickMatch, in
     * their original order.
     */
    protected MgrController.IMgrCommand[] makeCommands()
    {
      MgrController.IMgrCommand[] commands = super.makeCommands();

      Vector keep = new Vector( commands.length - 1 );
      for( int i = 0; i < commands.length; i++ )
      {
        if( (commands[i] != match) && (commands[i] != quickMatch) )
        {
          keep.addElement( commands[i] );
        }
      }

      MgrController.IMgrCommand[] nuCmds = new MgrController.IMgrCommand[ keep.size() ];
      keep.copyInto( nuCmds );
      return nuCmds;
    }
    /**
     * The argument goes to the superclass, and the field is set from the enclosing instance, which
     * is the same object when built by makeController.
     */
    public PupPointController( BPupPointManager pointManager )
    {
      super( pointManager );
      this.pointManager = BPupPointManager.this;
    }
    final BPupPointManager pointManager;
  }

  // ========================================================================
  // *** Constructors ***
  // ========================================================================

  public BPupPointManager()
  {
    initColumns();
  }

  // ========================================================================
  // *** Members ***
  // ========================================================================

  private static final UiLexicon lexicon = new UiLexicon( BPupPointManager.class );
  /**
   * Set by doLoadValue or lazily by getDeviceExt, and used for every device lookup.
   */
  private BPupPointDeviceExt deviceExt;
  /**
   * Ordered discovered points shared by the event handler, state restore and discovery reset; it
   * feeds updateDiscoveryRows.
   */
  private Vector discoveredPoints;
}
