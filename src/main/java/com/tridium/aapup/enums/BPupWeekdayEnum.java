/*
 * Defines a frozen Baja enum for the seven weekdays, from Monday at ordinal 0 to Sunday at ordinal
 * 6, with both int constants and singleton instances. The make factories resolve an ordinal or a
 * tag to one of those singletons through the enum's range, and DEFAULT is Monday.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPupWeekdayEnum which defines the days of weeks, Monday - Sunday.
 */
public final class BPupWeekdayEnum
  extends BFrozenEnum
{
  private BPupWeekdayEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Ordinals start at Monday = 0, so Sunday is 6 rather than 0, and any mapping from a
   * Sunday-first numbering has to shift.
   */
  public static final int MONDAY = 0;
  public static final int TUESDAY = 1;
  public static final int WEDNESDAY = 2;
  public static final int THURSDAY = 3;
  public static final int FRIDAY = 4;
  public static final int SATURDAY = 5;
  public static final int SUNDAY = 6;

  /**
   * Each singleton is built from its matching int constant, so tuesday.getOrdinal() equals TUESDAY
   * (1), and so on.
   */
  public static final BPupWeekdayEnum monday = new BPupWeekdayEnum(MONDAY);
  public static final BPupWeekdayEnum tuesday = new BPupWeekdayEnum(TUESDAY);
  public static final BPupWeekdayEnum wednesday = new BPupWeekdayEnum(WEDNESDAY);
  public static final BPupWeekdayEnum thursday = new BPupWeekdayEnum(THURSDAY);
  public static final BPupWeekdayEnum friday = new BPupWeekdayEnum(FRIDAY);
  public static final BPupWeekdayEnum saturday = new BPupWeekdayEnum(SATURDAY);
  public static final BPupWeekdayEnum sunday = new BPupWeekdayEnum(SUNDAY);
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupWeekdayEnum.class);

//////////////////////////////////////////////////////////////////
// Factory Methods
//////////////////////////////////////////////////////////////////

  /** Make a BPupWeekdayEnum with the given ordinal value. */
  public static final BPupWeekdayEnum make(int ordinal)
  {
    // Looks the ordinal up in the range shared by all seven constants, so values 0 to 6 return one
    // of the singletons above.
    return (BPupWeekdayEnum)monday.getRange().get(ordinal, false);
  }

  /** Make a BPupWeekdayEnum with the given tag. */
  public static final BPupWeekdayEnum make(String tag)
  {
    // Resolves a tag through the same range as the ordinal factory.
    return (BPupWeekdayEnum)monday.getRange().get(tag);
  }

////////////////////////////////////////////////////////////////
// Default
////////////////////////////////////////////////////////////////

  public static final BPupWeekdayEnum DEFAULT = monday;

}
