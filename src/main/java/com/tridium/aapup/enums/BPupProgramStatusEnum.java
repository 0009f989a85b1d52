/*
 * Lists eleven program states, numbered 0 to 10 with no gaps, as a frozen enum with one singleton
 * instance each. The states include settled ones such as stopped and running as well as request
 * states such as unloadRequest, abortRequest and reloadRequest. Instances are looked up by ordinal
 * or tag through the range the instances share, and stopped (0) is the default.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupProgramStatusEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int STOPPED = 0;
  public static final int RUNNING = 1;
  public static final int UNLOADED = 2;
  public static final int ABORTED = 3;
  public static final int WAITING_FOR_TIMER = 4;
  public static final int RESTART = 5;
  public static final int LOAD = 6;
  public static final int UNLOAD_REQUEST = 7;
  public static final int ABORT_REQUEST = 8;
  public static final int WAITING_FOR_FETCH = 9;
  /**
   * The highest ordinal is 10, so make with any larger number matches no declared constant.
   */
  public static final int RELOAD_REQUEST = 10;  
  
  /**
   * Each instance takes its constant as its ordinal, so the order of this list matches the numbers
   * 0 through 10.
   */
  public static final BPupProgramStatusEnum stopped = new BPupProgramStatusEnum(STOPPED);
  public static final BPupProgramStatusEnum running = new BPupProgramStatusEnum(RUNNING);
  public static final BPupProgramStatusEnum unloaded = new BPupProgramStatusEnum(UNLOADED);
  public static final BPupProgramStatusEnum aborted = new BPupProgramStatusEnum(ABORTED);
  public static final BPupProgramStatusEnum waitingForTimer = new BPupProgramStatusEnum(WAITING_FOR_TIMER);
  public static final BPupProgramStatusEnum restart = new BPupProgramStatusEnum(RESTART);
  public static final BPupProgramStatusEnum load = new BPupProgramStatusEnum(LOAD);
  public static final BPupProgramStatusEnum unloadRequest = new BPupProgramStatusEnum(UNLOAD_REQUEST);
  public static final BPupProgramStatusEnum abortRequest = new BPupProgramStatusEnum(ABORT_REQUEST);
  public static final BPupProgramStatusEnum waitingForFetch = new BPupProgramStatusEnum(WAITING_FOR_FETCH);
  public static final BPupProgramStatusEnum reloadRequest = new BPupProgramStatusEnum(RELOAD_REQUEST);
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupProgramStatusEnum.class);

  public static final BPupProgramStatusEnum DEFAULT = stopped;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupProgramStatusEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupProgramStatusEnum make(int ordinal)
  {
    // Looks up through stopped's range; for example, make(4) gives waitingForTimer and make(10)
    // gives reloadRequest.
    return (BPupProgramStatusEnum)stopped.getRange().get(ordinal, false);
  }

  public static final BPupProgramStatusEnum make(String name)
  {
    // Resolves by tag through the same range, the named counterpart of make(int).
    return (BPupProgramStatusEnum)stopped.getRange().get(name);
  }

}
