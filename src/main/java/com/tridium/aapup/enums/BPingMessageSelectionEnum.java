/*
 * Defines three ping message choices, numbered 0 to 2, as a frozen enum. Each choice is a
 * singleton built once as a static constant, and all of them share one range that the make methods
 * use to look them up by ordinal or tag. Display text comes first from the module lexicon, keyed
 * by the type name and the tag. It falls back to the inherited display tag when there is no entry
 * or the lookup fails.
 */
package com.tridium.aapup.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public final class BPingMessageSelectionEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Constants/Fields
////////////////////////////////////////////////////////////////  
  public static final int REPORT_EXCEPTION_MESSAGE = 0;
  public static final int SAY_HELLO_MESSAGE = 1;
  public static final int READ_CHANNEL_ATTRIBUTE_ID = 2;
  
  public static final BPingMessageSelectionEnum reportExceptionMessage = new BPingMessageSelectionEnum(REPORT_EXCEPTION_MESSAGE);
  public static final BPingMessageSelectionEnum sayHelloMessage = new BPingMessageSelectionEnum(SAY_HELLO_MESSAGE);
  public static final BPingMessageSelectionEnum readChannelAttributeID = new BPingMessageSelectionEnum(READ_CHANNEL_ATTRIBUTE_ID);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMessageSelectionEnum.class);

  /**
   * The default is the report-exception message, ordinal 0.
   */
  public static final BPingMessageSelectionEnum DEFAULT = reportExceptionMessage;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  private BPingMessageSelectionEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Factory
////////////////////////////////////////////////////////////////

  public static final BPingMessageSelectionEnum make(int ordinal)
  {
    // All constants share one range, so any of them could supply it; the first one is used.
    return (BPingMessageSelectionEnum)reportExceptionMessage.getRange().get(ordinal, false);
  }

  public static final BPingMessageSelectionEnum make(String name)
  {
    return (BPingMessageSelectionEnum)reportExceptionMessage.getRange().get(name);
  }
  
  public final String getDisplayTag(Context context)  
  {
    try
    {
      String tag = getTag();
      Lexicon lex = Lexicon.make(TYPE.getModule(), context);
      // The key is the type name, a dot, then the constant's tag. A null result skips the return
      // and drops through to the fallback below.
      String display = lex.get(TYPE.getTypeName() + '.' + tag);
      if (display != null) return display;
    }
    catch(Exception ex)
    {
    }
    // Reached when the lexicon gives null or any step above throws, because the empty catch
    // swallows the exception.
    return super.getDisplayTag(context);
  }

}
