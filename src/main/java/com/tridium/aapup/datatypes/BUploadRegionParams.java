/*
 * Holds the parameters for uploading one region as Baja component properties: three read-only
 * values describing the region, and two hidden values, a session id and a path, each read and
 * written through typed getters and setters.
 */
package com.tridium.aapup.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUploadRegionParams
  extends BComponent
{
  /**
   * Code still sets this read-only property through setRegionNumber, which passes a null context.
   */
  public static final Property regionNumber = newProperty(Flags.READONLY, 0, null);
  
  public int getRegionNumber() { return getInt(regionNumber); }
  public void setRegionNumber(int v) { setInt(regionNumber, v, null); }
  
  public static final Property regionName = newProperty(Flags.READONLY, "", null);
  
  public String getRegionName() { return getString(regionName); }
  public void setRegionName(String v) { setString(regionName, v, null); }
  
  public static final Property regionSize = newProperty(Flags.READONLY, 0, null);
  
  public int getRegionSize() { return getInt(regionSize); }
  public void setRegionSize(int v) { setInt(regionSize, v, null); }  
  
  /**
   * Starts at -1, while regionNumber and regionSize start at 0; the hidden flag keeps it out of
   * normal display.
   */
  public static final Property postSessionId = newProperty(Flags.HIDDEN, -1, null);
  
  public int getPostSessionId() { return getInt(postSessionId); }
  public void setPostSessionId(int v) { setInt(postSessionId, v, null); }  
  
  public static final Property postPath = newProperty(Flags.HIDDEN, "", null);
  
  public String getPostPath() { return getString(postPath); }
  public void setPostPath(String v) { setString(postPath, v, null); }  
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  /**
   * Loads this class's Baja type once; getType returns it for every instance.
   */
  public static final Type TYPE = Sys.loadType(BUploadRegionParams.class);
}
