package com.tridium.aapup.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupPointDiscoveryConfig is used with the function discoverPoints() in
 * BPupDevice to specify the range of channels to scan for.
 */
public class BPupPointDiscoveryConfig
       extends BStruct
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "cm"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>cm</i> property.
   * Channel Mode - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#getCm
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#setCm
   */
  public static final Property cm = newProperty(Flags.READONLY | Flags.HIDDEN, 255, null);
  
  /**
   * Get the <i>cm</i> property.
   * Channel Mode - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#cm
   */
  public int getCm() { return getInt(cm); }
  
  /**
   * Set the <i>cm</i> property.
   * Channel Mode - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#cm
   */
  public void setCm(int v) { setInt(cm,v,null); }

//////////////////////////////////////////////////////////////////
// Property "ct"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>ct</i> property.
   * Channel Table Index - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#getCt
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#setCt
   */
  public static final Property ct = newProperty(Flags.READONLY | Flags.HIDDEN, 0, null);
  
  /**
   * Get the <i>ct</i> property.
   * Channel Table Index - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#ct
   */
  public int getCt() { return getInt(ct); }
  
  /**
   * Set the <i>ct</i> property.
   * Channel Table Index - Used during point discovery.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#ct
   */
  public void setCt(int v) { setInt(ct,v,null); }

//////////////////////////////////////////////////////////////////
// Property "channelList"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>channelList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#getChannelList
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#setChannelList
   */
  public static final Property channelList = newProperty(0, BOrd.make("module://aapup/com/tridium/aapup/deviceTypes.xml"), null);
  
  /**
   * Get the <i>channelList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#channelList
   */
  public BOrd getChannelList() { return (BOrd)get(channelList); }
  
  /**
   * Set the <i>channelList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#channelList
   */
  public void setChannelList(BOrd v) { set(channelList,v,null); }

//////////////////////////////////////////////////////////////////
// Property "maxChannel"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>maxChannel</i> property.
   * Upper channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#getMaxChannel
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#setMaxChannel
   */
  public static final Property maxChannel = newProperty(0, 65535, BFacets.makeInt(null,0,65535,16));
  
  /**
   * Get the <i>maxChannel</i> property.
   * Upper channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#maxChannel
   */
  public int getMaxChannel() { return getInt(maxChannel); }
  
  /**
   * Set the <i>maxChannel</i> property.
   * Upper channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#maxChannel
   */
  public void setMaxChannel(int v) { setInt(maxChannel,v,null); }

//////////////////////////////////////////////////////////////////
// Property "minChannel"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>minChannel</i> property.
   * Lower channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#getMinChannel
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#setMinChannel
   */
  public static final Property minChannel = newProperty(0, 0, BFacets.makeInt(null,0,65535,16));
  
  /**
   * Get the <i>minChannel</i> property.
   * Lower channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#minChannel
   */
  public int getMinChannel() { return getInt(minChannel); }
  
  /**
   * Set the <i>minChannel</i> property.
   * Lower channel number for ranged operations.
   * @see com.tridium.aapup.datatypes.BPupPointDiscoveryConfig#minChannel
   */
  public void setMinChannel(int v) { setInt(minChannel,v,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupPointDiscoveryConfig.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    /**
     * Channel mode in the upper 16 bits, channel table index in the lower.
     */
    public int getKey()
    {
      // Shift binds tighter than OR, so this evaluates as (cm << 16) | ct without extra
      // parentheses. With the defaults cm = 255 and ct = 0 the key is 255 * 65536 = 16711680
      // (0x00FF0000). With cm = 2 and ct = 5 it is 131072 + 5 = 131077. The two fields can be told
      // apart only while ct stays in 0..65535. A larger ct spills into the cm bits, and a negative
      // ct has every upper bit set, so different pairs can give the same key. Any cm bits above
      // bit 15 are shifted out of the 32-bit int and lost, so cm must also fit in 16 bits for the
      // key to identify the pair. cm and ct are READONLY and HIDDEN slots, so they are normally
      // changed through setCm and setCt from code rather than by a user.
      return getCm()<< 16 | getCt();
    }

}
