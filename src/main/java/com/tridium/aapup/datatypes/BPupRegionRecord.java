package com.tridium.aapup.datatypes;

import com.tridium.aapup.BPupDevice;
import com.tridium.aapup.BPupRegionsFolder;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupRegionRecord is used to build a list of region definitions in pup
 * network devices. The device's region list can then be written out to an XML
 * file and imported into the BPupDeviceExt RegionsFolder.
 *
 */
public class BPupRegionRecord extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "unitNumber"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>unitNumber</i> property.
   * The unit number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getUnitNumber
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setUnitNumber
   */
  public static final Property unitNumber = newProperty(0, 0, null);
  
  /**
   * Get the <i>unitNumber</i> property.
   * The unit number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#unitNumber
   */
  public int getUnitNumber() { return getInt(unitNumber); }
  
  /**
   * Set the <i>unitNumber</i> property.
   * The unit number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#unitNumber
   */
  public void setUnitNumber(int v) { setInt(unitNumber,v,null); }

////////////////////////////////////////////////////////////////
// Property "serialNumber"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>serialNumber</i> property.
   * The serial number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getSerialNumber
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setSerialNumber
   */
  public static final Property serialNumber = newProperty(0, -1, null);
  
  /**
   * Get the <i>serialNumber</i> property.
   * The serial number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#serialNumber
   */
  public int getSerialNumber() { return getInt(serialNumber); }
  
  /**
   * Set the <i>serialNumber</i> property.
   * The serial number of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#serialNumber
   */
  public void setSerialNumber(int v) { setInt(serialNumber,v,null); }

////////////////////////////////////////////////////////////////
// Property "controllerType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>controllerType</i> property.
   * The controller type of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getControllerType
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setControllerType
   */
  public static final Property controllerType = newProperty(0, 0, null);
  
  /**
   * Get the <i>controllerType</i> property.
   * The controller type of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#controllerType
   */
  public int getControllerType() { return getInt(controllerType); }
  
  /**
   * Set the <i>controllerType</i> property.
   * The controller type of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#controllerType
   */
  public void setControllerType(int v) { setInt(controllerType,v,null); }

////////////////////////////////////////////////////////////////
// Property "firmwareVersion"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>firmwareVersion</i> property.
   * The firmware version of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getFirmwareVersion
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setFirmwareVersion
   */
  public static final Property firmwareVersion = newProperty(0, 0.0, BFacets.makeNumeric(2));
  
  /**
   * Get the <i>firmwareVersion</i> property.
   * The firmware version of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#firmwareVersion
   */
  public double getFirmwareVersion() { return getDouble(firmwareVersion); }
  
  /**
   * Set the <i>firmwareVersion</i> property.
   * The firmware version of the device containing the region record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#firmwareVersion
   */
  public void setFirmwareVersion(double v) { setDouble(firmwareVersion,v,null); }

////////////////////////////////////////////////////////////////
// Property "regionNumber"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>regionNumber</i> property.
   * The number of the region associated with the record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getRegionNumber
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setRegionNumber
   */
  public static final Property regionNumber = newProperty(0, 0, null);
  
  /**
   * Get the <i>regionNumber</i> property.
   * The number of the region associated with the record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionNumber
   */
  public int getRegionNumber() { return getInt(regionNumber); }
  
  /**
   * Set the <i>regionNumber</i> property.
   * The number of the region associated with the record.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionNumber
   */
  public void setRegionNumber(int v) { setInt(regionNumber,v,null); }

////////////////////////////////////////////////////////////////
// Property "regionSize"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>regionSize</i> property.
   * The allocated size of the region associated with the record.  The region
   * may or may not be in use.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getRegionSize
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setRegionSize
   */
  public static final Property regionSize = newProperty(0, 0, null);
  
  /**
   * Get the <i>regionSize</i> property.
   * The allocated size of the region associated with the record.  The region
   * may or may not be in use.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionSize
   */
  public int getRegionSize() { return getInt(regionSize); }
  
  /**
   * Set the <i>regionSize</i> property.
   * The allocated size of the region associated with the record.  The region
   * may or may not be in use.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionSize
   */
  public void setRegionSize(int v) { setInt(regionSize,v,null); }

////////////////////////////////////////////////////////////////
// Property "regionType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>regionType</i> property.
   * The type of the region.  This effects the how the regions data in PUP
   * address space gets displayed on the PupPoints in the associated
   * BPupRegionFolder.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getRegionType
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setRegionType
   */
  public static final Property regionType = newProperty(0, 0, null);
  
  /**
   * Get the <i>regionType</i> property.
   * The type of the region.  This effects the how the regions data in PUP
   * address space gets displayed on the PupPoints in the associated
   * BPupRegionFolder.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionType
   */
  public int getRegionType() { return getInt(regionType); }
  
  /**
   * Set the <i>regionType</i> property.
   * The type of the region.  This effects the how the regions data in PUP
   * address space gets displayed on the PupPoints in the associated
   * BPupRegionFolder.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionType
   */
  public void setRegionType(int v) { setInt(regionType,v,null); }

////////////////////////////////////////////////////////////////
// Property "regionName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>regionName</i> property.
   * The name of the region.  MUST be 10 characters or less!  Naming will
   * use 8.3 DOS naming convention, where the 8 portion of the name is
   * requried, and the 3 portion (file extension) is optional.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getRegionName
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setRegionName
   */
  public static final Property regionName = newProperty(0, "", null);
  
  /**
   * Get the <i>regionName</i> property.
   * The name of the region.  MUST be 10 characters or less!  Naming will
   * use 8.3 DOS naming convention, where the 8 portion of the name is
   * requried, and the 3 portion (file extension) is optional.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionName
   */
  public String getRegionName() { return getString(regionName); }
  
  /**
   * Set the <i>regionName</i> property.
   * The name of the region.  MUST be 10 characters or less!  Naming will
   * use 8.3 DOS naming convention, where the 8 portion of the name is
   * requried, and the 3 portion (file extension) is optional.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionName
   */
  public void setRegionName(String v) { setString(regionName,v,null); }

////////////////////////////////////////////////////////////////
// Property "regionLock"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>regionLock</i> property.
   * Whether or not the region in the device is currently locked.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getRegionLock
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setRegionLock
   */
  public static final Property regionLock = newProperty(0, false, null);
  
  /**
   * Get the <i>regionLock</i> property.
   * Whether or not the region in the device is currently locked.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionLock
   */
  public boolean getRegionLock() { return getBoolean(regionLock); }
  
  /**
   * Set the <i>regionLock</i> property.
   * Whether or not the region in the device is currently locked.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#regionLock
   */
  public void setRegionLock(boolean v) { setBoolean(regionLock,v,null); }

////////////////////////////////////////////////////////////////
// Property "availableBufferSize"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <i>availableBufferSize</i> property.
   * The size of the largest buffer that this PUP device can handle.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#getAvailableBufferSize
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#setAvailableBufferSize
   */
  public static final Property availableBufferSize = newProperty(0, 0, null);
  
  /**
   * Get the <i>availableBufferSize</i> property.
   * The size of the largest buffer that this PUP device can handle.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#availableBufferSize
   */
  public int getAvailableBufferSize() { return getInt(availableBufferSize); }
  
  /**
   * Set the <i>availableBufferSize</i> property.
   * The size of the largest buffer that this PUP device can handle.
   * @see com.tridium.aapup.datatypes.BPupRegionRecord#availableBufferSize
   */
  public void setAvailableBufferSize(int v) { setInt(availableBufferSize,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupRegionRecord.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /////////////////////////////////////////////////////////////
  // RegionRecord Specific Methods
  /////////////////////////////////////////////////////////////  
  
  public static BPupRegionRecord[] list(BPupDevice pupDevice)
  {
    BPupRegionRecord[] ret = null;
    
    BPupRegionsFolder recs = pupDevice.getRegions();
    ret = (BPupRegionRecord[])recs.getChildren(BPupRegionRecord.class);
    
    return ret;
  }
  
}
