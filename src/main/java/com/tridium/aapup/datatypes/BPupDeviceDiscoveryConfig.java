package com.tridium.aapup.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupDeviceDiscoveryConfig is used with the function of the same name in
 * BPupNetwork to specify the range of unit numbers to scan, and whether to
 * discover by unit numbers or serial numbers.
 */
public class BPupDeviceDiscoveryConfig
       extends BStruct
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "startAddress"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>startAddress</i> property.
   * First unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#getStartAddress
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#setStartAddress
   */
  public static final Property startAddress = newProperty(0, 0, null);
  
  /**
   * Get the <i>startAddress</i> property.
   * First unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#startAddress
   */
  public int getStartAddress() { return getInt(startAddress); }
  
  /**
   * Set the <i>startAddress</i> property.
   * First unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#startAddress
   */
  public void setStartAddress(int v) { setInt(startAddress,v,null); }

//////////////////////////////////////////////////////////////////
// Property "stopAddress"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>stopAddress</i> property.
   * Last unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#getStopAddress
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#setStopAddress
   */
  public static final Property stopAddress = newProperty(0, 65534, null);
  
  /**
   * Get the <i>stopAddress</i> property.
   * Last unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#stopAddress
   */
  public int getStopAddress() { return getInt(stopAddress); }
  
  /**
   * Set the <i>stopAddress</i> property.
   * Last unit number to try during network device discovery
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#stopAddress
   */
  public void setStopAddress(int v) { setInt(stopAddress,v,null); }

//////////////////////////////////////////////////////////////////
// Property "searchBy"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>searchBy</i> property.
   * Indicates if new devices should be found by unit number or pseudo serial number. 
  When searching by unit number the system will simply iterate across all possible 
  unit numbers looking for active devices.  When searching by serial number the 
  system will iterate through all unit numbers looking for new devices, but if a 
  device is located that doesn't have a unit number a pseudo serial number will be 
  used in place of the unit number.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#getSearchBy
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#setSearchBy
   */
  public static final Property searchBy = newProperty(
    0, false,
    BFacets.makeBoolean("search using serial number","search using unit number"));
  
  /**
   * Get the <i>searchBy</i> property.
   * Indicates if new devices should be found by unit number or pseudo serial number. 
  When searching by unit number the system will simply iterate across all possible 
  unit numbers looking for active devices.  When searching by serial number the 
  system will iterate through all unit numbers looking for new devices, but if a 
  device is located that doesn't have a unit number a pseudo serial number will be 
  used in place of the unit number.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#searchBy
   */
  public boolean getSearchBy() { return getBoolean(searchBy); }
  
  /**
   * Set the <i>searchBy</i> property.
   * Indicates if new devices should be found by unit number or pseudo serial number. 
  When searching by unit number the system will simply iterate across all possible 
  unit numbers looking for active devices.  When searching by serial number the 
  system will iterate through all unit numbers looking for new devices, but if a 
  device is located that doesn't have a unit number a pseudo serial number will be 
  used in place of the unit number.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#searchBy
   */
  public void setSearchBy(boolean v) { setBoolean(searchBy,v,null); }

//////////////////////////////////////////////////////////////////
// Property "controllerList"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>controllerList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#getControllerList
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#setControllerList
   */
  public static final Property controllerList = newProperty(0, BOrd.make("module://aapup/com/tridium/aapup/deviceTypes.xml"), null);
  
  /**
   * Get the <i>controllerList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#controllerList
   */
  public BOrd getControllerList() { return (BOrd)get(controllerList); }
  
  /**
   * Set the <i>controllerList</i> property.
   * Name of an XML file that contains a controller library.
   * @see com.tridium.aapup.datatypes.BPupDeviceDiscoveryConfig#controllerList
   */
  public void setControllerList(BOrd v) { set(controllerList,v,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupDeviceDiscoveryConfig.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
