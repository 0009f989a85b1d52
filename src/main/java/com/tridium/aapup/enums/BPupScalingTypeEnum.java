/*
 * Lists the input scaling types as a frozen enum, each code an int constant with one singleton
 * instance. The codes have gaps: nothing is declared for 1 or 6. Instances are looked up by
 * ordinal or tag through the range that all the constants share, and digital (0) is the default.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupScalingTypeEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int DIGITAL = 0;
  /**
   * Jumps from 0 to 2. The ordinal is the number itself, so a new type must not shift the existing
   * codes.
   */
  public static final int FULL_SCALE_0TO_10V = 2;
  public static final int M_A4TO_20 = 3;
  public static final int PIECEWISE_CURVE_1 = 4;
  public static final int PIECEWISE_CURVE_2 = 5;
  /**
   * Skips 6. The two thermistor tables are 7 and 8, placed between the second and third piecewise
   * curves.
   */
  public static final int TYPE_3THERMISTOR_TABLE_1 = 7;
  public static final int TYPE_3THERMISTOR_TABLE_2 = 8;
  public static final int PIECEWISE_CURVE_3 = 9;
  /**
   * digitalLatch (10) and fullScale0To5v (11) come after piecewiseCurve3 rather than next to
   * digital and fullScale0To10v. Grouping related kinds by comparing ordinals will not work.
   */
  public static final int DIGITAL_LATCH = 10;
  public static final int FULL_SCALE_0TO_5V = 11;
  
  public static final BPupScalingTypeEnum digital = new BPupScalingTypeEnum(DIGITAL);
  public static final BPupScalingTypeEnum fullScale0To10v = new BPupScalingTypeEnum(FULL_SCALE_0TO_10V);
  public static final BPupScalingTypeEnum mA4To20 = new BPupScalingTypeEnum(M_A4TO_20);
  public static final BPupScalingTypeEnum piecewiseCurve1 = new BPupScalingTypeEnum(PIECEWISE_CURVE_1);
  public static final BPupScalingTypeEnum piecewiseCurve2 = new BPupScalingTypeEnum(PIECEWISE_CURVE_2);
  public static final BPupScalingTypeEnum type3thermistorTable1 = new BPupScalingTypeEnum(TYPE_3THERMISTOR_TABLE_1);
  public static final BPupScalingTypeEnum type3thermistorTable2 = new BPupScalingTypeEnum(TYPE_3THERMISTOR_TABLE_2);
  public static final BPupScalingTypeEnum piecewiseCurve3 = new BPupScalingTypeEnum(PIECEWISE_CURVE_3);
  public static final BPupScalingTypeEnum digitalLatch = new BPupScalingTypeEnum(DIGITAL_LATCH);
  public static final BPupScalingTypeEnum fullScale0To5v = new BPupScalingTypeEnum(FULL_SCALE_0TO_5V);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupScalingTypeEnum.class);

  public static final BPupScalingTypeEnum DEFAULT = digital;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupScalingTypeEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupScalingTypeEnum make(int ordinal)
  {
    // Looks up through digital's range. make(1) and make(6) match no declared constant, and
    // make(11) gives fullScale0To5v.
    return (BPupScalingTypeEnum)digital.getRange().get(ordinal, false);
  }

  public static final BPupScalingTypeEnum make(String name)
  {
    // Resolves by tag through the same shared range.
    return (BPupScalingTypeEnum)digital.getRange().get(name);
  }

}
