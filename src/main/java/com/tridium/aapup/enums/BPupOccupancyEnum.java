/*
 * Lists four occupancy states, numbered 0 to 3 with no gaps, as a frozen enum with one singleton
 * instance per state. Instances are looked up by ordinal or tag through the range they share, and
 * unoccupied (0) is the default.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupOccupancyEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int UNOCCUPIED = 0;
  public static final int WARM_UP = 1;
  public static final int OCCUPIED = 2;
  public static final int NIGHT_SETBACK = 3;
  
  /**
   * Each instance's ordinal equals its int constant, so a switch on getOrdinal() can use the
   * constants above as its cases.
   */
  public static final BPupOccupancyEnum unoccupied = new BPupOccupancyEnum(UNOCCUPIED);
  public static final BPupOccupancyEnum warmUp = new BPupOccupancyEnum(WARM_UP);
  public static final BPupOccupancyEnum occupied = new BPupOccupancyEnum(OCCUPIED);
  public static final BPupOccupancyEnum nightSetback = new BPupOccupancyEnum(NIGHT_SETBACK);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupOccupancyEnum.class);

  public static final BPupOccupancyEnum DEFAULT = unoccupied;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupOccupancyEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupOccupancyEnum make(int ordinal)
  {
    // Any of the four instances would give the same range; unoccupied is the one used.
    return (BPupOccupancyEnum)unoccupied.getRange().get(ordinal, false);
  }

  public static final BPupOccupancyEnum make(String name)
  {
    // Tag lookup through the same range, the named counterpart of make(int).
    return (BPupOccupancyEnum)unoccupied.getRange().get(name);
  }

}
