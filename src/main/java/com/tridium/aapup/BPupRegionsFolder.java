/*
 * Holds region record children under a device and gives them access to the enclosing network. The
 * network is found by walking up the parent chain, and clean empties the folder of region records
 * only.
 */
package com.tridium.aapup;

import com.tridium.aapup.datatypes.BPupRegionRecord;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * The object that holds current memory region data.
 */

public class BPupRegionsFolder extends BFolder 
{

  //////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////

  /**
  * @return the TYPE Type
  */
  public Type getType() { return TYPE; }
  
  /**
  * The TYPE Type for caching.
  */
  public static final Type TYPE = Sys.loadType(BPupRegionsFolder.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  private static final BIcon icon = BIcon.make(BIcon.std("folder.png"), BIcon.std("badges/export.png"));
////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////
  public BPupNetwork getNetwork()
  {
    // Start at the direct parent, so a folder that is not in a tree skips the loop.
    BComplex cmp = getParent();
    while (cmp != null)
    {
      if (cmp instanceof BPupNetwork)
        return (BPupNetwork)cmp;
      cmp = cmp.getParent();
    }
    // Reached when no ancestor is a network, including when the folder has no parent.
    throw new IllegalStateException();
  }
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BPupDevice;
  }
  public boolean isChildLegal(BComponent parent)
  {
    // The argument is the proposed child, despite its name.
    return parent instanceof BPupRegionRecord;
  }

  public void clean()
  {
    // Collect the children into an array first, so removing them does not change what the loop
    // walks over.
    BPupRegionRecord[]childrenRegionRecords = (BPupRegionRecord[])getChildren(BPupRegionRecord.class);
    for(int i=0; i<childrenRegionRecords.length; i++)
      remove(childrenRegionRecords[i]);
  }

  //Public no-arg constructor for serialization
  public BPupRegionsFolder() { }

  @Override
  public BIcon getIcon()
  {
    // Every instance returns the same shared icon.
    return icon;
  }

  
}
