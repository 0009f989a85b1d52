package com.tridium.aapup.point;

import com.tridium.aapup.BPupDevice;

import javax.baja.agent.AgentList;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  * A BPupPointDeviceExt is the extension for a Pup point
  * device and represents the collection of proxies
  * installed in the station to represent remote Pup
  * data.
  *
  */
public class BPupPointDeviceExt
  extends BPointDeviceExt
{
  
  /*--------------------------------------------------------------------------
  // Type
  //------------------------------------------------------------------------*/

 /**
  * This property holds the type for the class.
  */
  public static final Type TYPE = Sys.loadType(BPupPointDeviceExt.class);
  public Type getType() { return TYPE; }

  /**
   * These three types tie the extension to Pup devices, Pup proxy extensions and Pup point
   * folders.
   */
  public Type getDeviceType() { return BPupDevice.TYPE; }

  public Type getProxyExtType() { return BPupProxyExt.TYPE; }

  public Type getPointFolderType() { return BPupPointFolder.TYPE; }

  /**
   * Returns the inherited agents unchanged.
   */
  public AgentList getAgents(Context cx)
  {
  	return super.getAgents(cx);

  }



}
