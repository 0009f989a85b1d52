/*
 * Lists the communication speeds as a frozen enum, with one int code and one singleton instance
 * per speed. The codes do not follow speed order. 9600 is 0 and the slower rates count up to 3,
 * while the faster rates use 6 through 9. Codes 4 and 5 are unused. Lookups by ordinal or tag go
 * through the shared range, and the default is 9600.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupCommSpeedEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int BAUD_9600 = 0;
  public static final int BAUD_4800 = 1;
  public static final int BAUD_2400 = 2;
  public static final int BAUD_1200 = 3;
  /**
   * 38400 is 6 and 19200 is 7, so comparing ordinals does not compare speeds. Code that needs the
   * actual rate has to map each constant on its own.
   */
  public static final int BAUD_38400 = 6;
  public static final int BAUD_19200 = 7;
  public static final int BAUD_115K = 8;
  public static final int BAUD_57K = 9;
  
  /**
   * Each instance's ordinal is its code above, not its place in this list.
   */
  public static final BPupCommSpeedEnum baud9600 = new BPupCommSpeedEnum(BAUD_9600);
  public static final BPupCommSpeedEnum baud4800 = new BPupCommSpeedEnum(BAUD_4800);
  public static final BPupCommSpeedEnum baud2400 = new BPupCommSpeedEnum(BAUD_2400);
  public static final BPupCommSpeedEnum baud1200 = new BPupCommSpeedEnum(BAUD_1200);
  public static final BPupCommSpeedEnum baud38400 = new BPupCommSpeedEnum(BAUD_38400);
  public static final BPupCommSpeedEnum baud19200 = new BPupCommSpeedEnum(BAUD_19200);
  public static final BPupCommSpeedEnum baud115k = new BPupCommSpeedEnum(BAUD_115K);
  public static final BPupCommSpeedEnum baud57k = new BPupCommSpeedEnum(BAUD_57K);
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupCommSpeedEnum.class);

  public static final BPupCommSpeedEnum DEFAULT = baud9600;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupCommSpeedEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupCommSpeedEnum make(int ordinal)
  {
    // make(4) and make(5) match no declared constant, since no instance uses those ordinals.
    return (BPupCommSpeedEnum)baud9600.getRange().get(ordinal, false);
  }

  public static final BPupCommSpeedEnum make(String name)
  {
    // Resolves a constant by tag through the same shared range.
    return (BPupCommSpeedEnum)baud9600.getRange().get(name);
  }

}
