package com.tridium.aapup.datatypes;

import com.tridium.aapup.BPupNetwork;
import com.tridium.aapup.BPupPeerListFolder;
import com.tridium.aapup.enums.BPupPeerTypeEnum;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupPeerListRecord is used by pup network devices (via PPP) to build a list
 * of active token-passing devices, their device types, and when those devices
 * last held the token.
 */
public class BPupPeerListRecord
       extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "unitNumber"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>unitNumber</i> property.
   * The unit number of the peer
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#getUnitNumber
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#setUnitNumber
   */
  public static final Property unitNumber = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  
  /**
   * Get the <i>unitNumber</i> property.
   * The unit number of the peer
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#unitNumber
   */
  public int getUnitNumber() { return getInt(unitNumber); }
  
  /**
   * Set the <i>unitNumber</i> property.
   * The unit number of the peer
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#unitNumber
   */
  public void setUnitNumber(int v) { setInt(unitNumber,v,null); }

//////////////////////////////////////////////////////////////////
// Property "peerType"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>peerType</i> property.
   * The type of peer device (SimpleStatRoundRobin, FullAdminRoundRobin, etc.)
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#getPeerType
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#setPeerType
   */
  public static final Property peerType = newProperty(Flags.READONLY | Flags.TRANSIENT, com.tridium.aapup.enums.BPupPeerTypeEnum.unknown, null);
  
  /**
   * Get the <i>peerType</i> property.
   * The type of peer device (SimpleStatRoundRobin, FullAdminRoundRobin, etc.)
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#peerType
   */
  public BPupPeerTypeEnum getPeerType() { return (BPupPeerTypeEnum)get(peerType); }
  
  /**
   * Set the <i>peerType</i> property.
   * The type of peer device (SimpleStatRoundRobin, FullAdminRoundRobin, etc.)
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#peerType
   */
  public void setPeerType(BPupPeerTypeEnum v) { set(peerType,v,null); }

//////////////////////////////////////////////////////////////////
// Property "lastTokenTime"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>lastTokenTime</i> property.
   * The last time the peer held the token.
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#getLastTokenTime
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#setLastTokenTime
   */
  public static final Property lastTokenTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, BFacets.make("showSeconds", BBoolean.TRUE));
  
  /**
   * Get the <i>lastTokenTime</i> property.
   * The last time the peer held the token.
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#lastTokenTime
   */
  public BAbsTime getLastTokenTime() { return (BAbsTime)get(lastTokenTime); }
  
  /**
   * Set the <i>lastTokenTime</i> property.
   * The last time the peer held the token.
   * @see com.tridium.aapup.datatypes.BPupPeerListRecord#lastTokenTime
   */
  public void setLastTokenTime(BAbsTime v) { set(lastTokenTime,v,null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  /**
   * {@inheritDoc}
   */
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupPeerListRecord.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //#########################################################################
  // Containment Rules
  //#########################################################################  

  /**
   * PupPeerListRecords get added to PupPeerListFolder
   */
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    return (parent instanceof BPupPeerListFolder); 
  }

  /**
   * Return a list of PupPeerListRecords in and given BPupNetwork.
   */
  public static BPupPeerListRecord[] list(BPupNetwork pupNetwork)
  {
    BComponent peerListFolder = pupNetwork.getPeerList();
    BPupPeerListRecord[] recs = 
      (BPupPeerListRecord[]) peerListFolder.getChildren(BPupPeerListRecord.class);
    return recs;
  }

  public BPupPeerListRecord() 
  {
    this.setUnitNumber(-1);
    this.setLastTokenTime(BAbsTime.now());
  }

  public BPupPeerListRecord(int unitNumber, BPupPeerTypeEnum peerType) 
  {
    this.setUnitNumber(unitNumber);
    this.setPeerType(peerType);
  }


}
