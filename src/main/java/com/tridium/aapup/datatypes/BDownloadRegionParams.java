package com.tridium.aapup.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDownloadRegionParams is used by the action in BPupRegionsFolder to specify
 * the parameters used when downloading a region definition.
 */
public class BDownloadRegionParams
       extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "splFile"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>splFile</i> property.
   * Name of the SPL file from which to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#getSplFile
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#setSplFile
   */
  public static final Property splFile = newProperty(
    Flags.READONLY,
    BOrd.NULL,
    BFacets.make("allowLocalAccess",BBoolean.TRUE));
  
  /**
   * Get the <i>splFile</i> property.
   * Name of the SPL file from which to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#splFile
   */
  public BOrd getSplFile() { return (BOrd)get(splFile); }
  
  /**
   * Set the <i>splFile</i> property.
   * Name of the SPL file from which to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#splFile
   */
  public void setSplFile(BOrd v) { set(splFile,v,null); }

//////////////////////////////////////////////////////////////////
// Property "regionName"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>regionName</i> property.
   * Name of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#getRegionName
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#setRegionName
   */
  public static final Property regionName = newProperty(
    0,
    "",
    null);
  
  /**
   * Get the <i>regionName</i> property.
   * Name of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#regionName
   */
  public String getRegionName() { return getString(regionName); }
  
  /**
   * Set the <i>regionName</i> property.
   * Name of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#regionName
   */
  public void setRegionName(String v) { setString(regionName,v,null); }

//////////////////////////////////////////////////////////////////
// Property "splBlob"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>splBlob</i> property.
   * Compiled .splo file to use to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#getSplBlob
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#setSplBlob
   */
  public static final Property splBlob = newProperty(
    Flags.HIDDEN,
    BBlob.make(new byte[0]),
    null);
  
  /**
   * Get the <i>splBlob</i> property.
   * Compiled .splo file to use to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#splBlob
   */
  public BBlob getSplBlob() { return (BBlob)get(splBlob); }
  
  /**
   * Set the <i>splBlob</i> property.
   * Compiled .splo file to use to download the region definition
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#splBlob
   */
  public void setSplBlob(BBlob v) { set(splBlob,v,null); }

//////////////////////////////////////////////////////////////////
// Property "regionType"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>regionType</i> property.
   * Type of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#getRegionType
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#setRegionType
   */
  public static final Property regionType = newProperty(0, 4, null);
  
  /**
   * Get the <i>regionType</i> property.
   * Type of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#regionType
   */
  public int getRegionType() { return getInt(regionType); }
  
  /**
   * Set the <i>regionType</i> property.
   * Type of the region to download
   * @see com.tridium.aapup.datatypes.BDownloadRegionParams#regionType
   */
  public void setRegionType(int v) { setInt(regionType,v,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDownloadRegionParams.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
