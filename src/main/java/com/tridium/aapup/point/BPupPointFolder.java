package com.tridium.aapup.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  * A Pup Point Folder.
  *
  */
public class BPupPointFolder
  extends BPointFolder
{

  /*--------------------------------------------------------------------------
  // Type
  //------------------------------------------------------------------------*/

 /**
  * This property holds the type for the class.
  */
  public static final Type TYPE = Sys.loadType(BPupPointFolder.class);
  /**
   * This is the folder type the Pup point device extension reports for grouping proxy points.
   */
  public Type getType() { return TYPE; }






}
