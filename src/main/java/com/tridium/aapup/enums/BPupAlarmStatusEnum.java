/*
 * Lists the alarm status codes as a frozen enum, pairing each int constant with one singleton
 * instance built from it. The codes are not contiguous: nothing is declared for 4, 7 or 9.
 * Instances are looked up by ordinal or tag through the range that all the constants share, and
 * normal (0) is the default.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupAlarmStatusEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int NORMAL = 0;
  public static final int CONTACT_TRANSITION_0TO_1 = 1;
  public static final int CONTACT_TRANSITION_1TO_0 = 2;
  public static final int CHANGEOF_STATE = 3;
  /**
   * Jumps from 3 to 5. The ordinal is the number itself, not the constant's position, so inserting
   * a new constant must not renumber the ones after it.
   */
  public static final int LOW_LIMIT_ALARM = 5;
  public static final int HIGH_LIMIT_ALARM = 6;
  public static final int FIRE_ALARM = 8;
  public static final int RUNTIME_ALARM = 10;
  public static final int SUPERVISORY_ALARM = 11;
  public static final int FREEZE_CONDITION = 12;
  
  /**
   * Each instance takes its int constant as its ordinal, so highLimitAlarm.getOrdinal() is 6, the
   * same as HIGH_LIMIT_ALARM.
   */
  public static final BPupAlarmStatusEnum normal = new BPupAlarmStatusEnum(NORMAL);
  public static final BPupAlarmStatusEnum contactTransition0To1 = new BPupAlarmStatusEnum(CONTACT_TRANSITION_0TO_1);
  public static final BPupAlarmStatusEnum contactTransition1To0 = new BPupAlarmStatusEnum(CONTACT_TRANSITION_1TO_0);
  public static final BPupAlarmStatusEnum changeofState = new BPupAlarmStatusEnum(CHANGEOF_STATE);
  public static final BPupAlarmStatusEnum lowLimitAlarm = new BPupAlarmStatusEnum(LOW_LIMIT_ALARM);
  public static final BPupAlarmStatusEnum highLimitAlarm = new BPupAlarmStatusEnum(HIGH_LIMIT_ALARM);
  public static final BPupAlarmStatusEnum fireAlarm = new BPupAlarmStatusEnum(FIRE_ALARM);
  public static final BPupAlarmStatusEnum runtimeAlarm = new BPupAlarmStatusEnum(RUNTIME_ALARM);
  public static final BPupAlarmStatusEnum supervisoryAlarm = new BPupAlarmStatusEnum(SUPERVISORY_ALARM);
  public static final BPupAlarmStatusEnum freezeCondition = new BPupAlarmStatusEnum(FREEZE_CONDITION);
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupAlarmStatusEnum.class);

  public static final BPupAlarmStatusEnum DEFAULT = normal;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupAlarmStatusEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupAlarmStatusEnum make(int ordinal)
  {
    // Looks up through normal's range. Because nothing is declared for 4, 7 or 9, those ordinals
    // match no constant of this enum.
    return (BPupAlarmStatusEnum)normal.getRange().get(ordinal, false);
  }

  public static final BPupAlarmStatusEnum make(String name)
  {
    // Resolves by tag, the counterpart of make(int) for callers that hold a name instead of a
    // number.
    return (BPupAlarmStatusEnum)normal.getRange().get(name);
  }

}
