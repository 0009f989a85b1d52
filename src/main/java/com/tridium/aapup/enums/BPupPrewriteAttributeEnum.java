/*
 * Picks which attribute, if any, is written ahead of a write, and supplies the values that go with
 * that attribute. The none choice means nothing is written ahead. OI and AM each name an
 * attribute, give opposite values for the writable and unwritable states, and read an override
 * flag in opposite senses. Each method tests the ordinal and ends with a neutral result for none.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPupPrewriteAttributeEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int NONE = 0;
  public static final int OI = 1;
  public static final int AM = 2;
  
  public static final BPupPrewriteAttributeEnum none = new BPupPrewriteAttributeEnum(NONE);
  public static final BPupPrewriteAttributeEnum oi = new BPupPrewriteAttributeEnum(OI);
  public static final BPupPrewriteAttributeEnum am = new BPupPrewriteAttributeEnum(AM);
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPupPrewriteAttributeEnum.class);

  public static final BPupPrewriteAttributeEnum DEFAULT = none;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPupPrewriteAttributeEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPupPrewriteAttributeEnum make(int ordinal)
  {
    return (BPupPrewriteAttributeEnum)none.getRange().get(ordinal, false);
  }

  public static final BPupPrewriteAttributeEnum make(String name)
  {
    return (BPupPrewriteAttributeEnum)none.getRange().get(name);
  }

  public final boolean prewriteRequired()
  {
    // True for oi and am, false only for none.
    boolean value = false;
    if (this.getOrdinal() != NONE) value = true;
    return value;
  }
  
  public final String getAttribute()
  {
    // For none the result stays empty. For the other two it is the upper-case form of the tag, OI
    // or AM.
    String value = "";
    if (this.getOrdinal() == OI) value = "OI";
    else if (this.getOrdinal() == AM) value = "AM";
    return value;
  }
  
  public final double getMakeWritableValue()
  {
    // OI gives 1 and AM gives 0, the reverse of getMakeUnwritableValue. For none the result is
    // also 0, the same as AM, so check prewriteRequired before using this value.
    double value = 0;
    if (this.getOrdinal() == OI) value = 1;
    else if (this.getOrdinal() == AM) value = 0;
    return value;
  }
  
  public final double getMakeUnwritableValue()
  {
    // OI gives 0 and AM gives 1. For none this method and getMakeWritableValue both return 0.
    double value = 0;
    if (this.getOrdinal() == OI) value = 0;
    else if (this.getOrdinal() == AM) value = 1;
    return value;
  }
  
  public final boolean isOverridden(boolean oiValue)
  {
    // For OI the flag is returned as given, and for AM it is inverted: isOverridden(true) is true
    // for OI and false for AM. For none the result is always false.
    boolean value = false;
    if (this.getOrdinal() == OI) value = oiValue;
    else if (this.getOrdinal() == AM) value = !oiValue;
    return value;
  }
  
}
