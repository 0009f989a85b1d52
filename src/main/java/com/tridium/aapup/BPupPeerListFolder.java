package com.tridium.aapup;

import com.tridium.aapup.datatypes.BPupPeerListRecord;
import com.tridium.aapup.enums.BPupPeerTypeEnum;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * The object that holds Pup Peer information used in token passing.
 */

public class BPupPeerListFolder extends BFolder 
{

  /**
  * @return tableUpdated slot
  */
  public static final Topic tableUpdated = newTopic(0, null);

  /**
  * Fire an event for the tableUpdated topic.
  * @param event The event which will be fired
  */
  public void fireTableUpdated(BValue event) { fire(tableUpdated, event, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
  * @return the TYPE Type
  */
  public Type getType() { return TYPE; }
  
  /**
  * The TYPE Type for caching.
  */
  public static final Type TYPE = Sys.loadType(BPupPeerListFolder.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  private static final BIcon icon = BIcon.make(BIcon.std("folder.png"), BIcon.std("badges/export.png"));
  /**
   * Guards addRecord and removeRecord only; getOldest and setLastTokenTime read the children
   * without taking it.
   */
  private Object syncLock;
  /**
   * Unit number picked by the most recent getOldest call, kept so lastTokenFailed can stamp it; -1
   * until getOldest has run.
   */
  private int last;
////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////
  public BPupNetwork getNetwork()
  {
    // Walks up through every ancestor, so the folder may sit at any depth below the network.
    BComplex cmp = getParent();
    while (cmp != null)
    {
      if (cmp instanceof BPupNetwork)
        return (BPupNetwork)cmp;
      cmp = cmp.getParent();
    }
    // Reached when no BPupNetwork is above this folder, for example while it is unparented.
    throw new IllegalStateException();
  }
  public boolean isChildLegal(BComponent parent)
  {
    return parent instanceof BPupPeerListRecord;
  }
  /**
	 * Adds a record to the BPupPeerListFolder
	 * @param unitNumber
	 * @param peerType
	 * @return boolean indicating if the record was successfully added
	 */
	
  public boolean addRecord(int unitNumber, BPupPeerTypeEnum peerType)
  { 
		// With token passing disabled nothing is added and the caller gets false.
		if(!getNetwork().getTokenPassConfig().getTokenPassingEnabled())
			return false;
  	synchronized(syncLock)
    {
    	// Only these three peer types are recorded; any other type falls through to return false.
    	if((peerType == BPupPeerTypeEnum.irresponsiblePeer) ||
    	   (peerType == BPupPeerTypeEnum.fullAdminRoundRobin) ||
    	   (peerType == BPupPeerTypeEnum.fullAdminPrioritized))
    	{
	    	//search through the children to see if it already exists
	      BPupPeerListRecord[] childrenPupPeerListRecords = (BPupPeerListRecord[])getChildren(BPupPeerListRecord.class);   
	      for(int i=0; i<childrenPupPeerListRecords.length; i++)
	      {
	        // A duplicate unit number still reports true and leaves the existing record, including
	        // its peer type, unchanged.
	        if(childrenPupPeerListRecords[i].getUnitNumber() == unitNumber)
	          return true; //it already exists do not add.
	      }
	      // The slot name comes from the unit number, e.g. unit 12 becomes "unit12".
	      String childHandle = "unit"+unitNumber;
	      add(childHandle, new BPupPeerListRecord(unitNumber, peerType));
	      return true;
    	}
    }
    return false;
  }
  
  /**
 * Removes a record from the BPupPeerListFolder
 * @param unitNumber
 * @return boolean indicating if the record was successfully removed
 */
public boolean removeRecord(int unitNumber)
  {
    synchronized(syncLock)
    {
      //search through the children to see if it exists
      BPupPeerListRecord[] childrenPupPeerListRecords = (BPupPeerListRecord[])getChildren(BPupPeerListRecord.class);   

      for(int i=0; i<childrenPupPeerListRecords.length; i++)
      {
        if(childrenPupPeerListRecords[i].getUnitNumber() == unitNumber)
        {
    	  // Removes only the first record with a matching unit number; false means no record had
    	  // it.
    	  remove(childrenPupPeerListRecords[i]);
    	  return true;
        }        	
      }
    
      return false;
    }
  }
  
  /**
	 * Returns the unit number of the peer record with the least recent lastTokenTime.
	 * Unless onlyOldest is set, only records whose device on the network is not down are considered.
	 * The returned unit is remembered so that lastTokenFailed can update its lastTokenTime.
	 */
  public int getOldest(boolean onlyOldest)
  {
    BPupPeerListRecord[]childrenPupPeerListRecords = (BPupPeerListRecord[])getChildren(BPupPeerListRecord.class); //holds the temp value of all children
    BPupNetwork network = getNetwork();
    BPupDevice[] networkDevices = (BPupDevice[])network.getChildren(BPupDevice.class);
    // Blank record used as the starting bound. A record replaces it only when its lastTokenTime is
    // strictly earlier, so if none qualifies the blank record's unit number is returned and stored
    // in last.
    BPupPeerListRecord olderUnit = new BPupPeerListRecord();
    
    for(int i=0; i<childrenPupPeerListRecords.length; i++)
    {
      // Strict comparison, so on equal times the record listed first is kept.
      if(childrenPupPeerListRecords[i].getLastTokenTime().isBefore(olderUnit.getLastTokenTime()))
      {
        if(!onlyOldest)
        {
          // A record with no device of the same unit number on the network is never picked in this
          // mode.
          for(int k=0; k<networkDevices.length; k++)
          {
            if(networkDevices[k].getUnitNumber() == childrenPupPeerListRecords[i].getUnitNumber())
            {
              if(!networkDevices[k].isDown()) //only the ones that are alive (ie not down) 	
                olderUnit = childrenPupPeerListRecords[i];
            }
          }
        }
        else
          olderUnit = childrenPupPeerListRecords[i];
      }        
    }
    
    // Must be set before returning so that a failed pass stamps the unit that was just chosen.
    last = olderUnit.getUnitNumber(); //needed for Recovery algorithm        

    
    return olderUnit.getUnitNumber();
  }
    
  /**
   * Stamps only the first record with this id; an unknown id, such as -1, changes nothing.
   */
  public void setLastTokenTime(int id)
  {  
    BPupPeerListRecord[]childrenPupPeerListRecords = (BPupPeerListRecord[])getChildren(BPupPeerListRecord.class); //holds the temp value of all children
   
    for(int i=0; i<childrenPupPeerListRecords.length; i++)
    {
      if(childrenPupPeerListRecords[i].getUnitNumber() == id)
      {
        childrenPupPeerListRecords[i].setLastTokenTime(BAbsTime.now());
        return;
      }        
    }
  
  }
    
  /**
   * Stamping the failed unit with the current time moves it to the back of the oldest-first order,
   * so the next getOldest picks another unit.
   */
  public void lastTokenFailed()
  {
    //stamp the last selected unit with the current time
    setLastTokenTime(last);
  }
  
  
  

  //Public no-arg constructor for serialization
  public BPupPeerListFolder() {  initFields();}
  /**
   * Runs from the constructor so syncLock exists before addRecord or removeRecord can lock on it.
   */
  private final void initFields()
  {
	  last = -1;
	  syncLock = new Object(); 
  }

  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  
}
