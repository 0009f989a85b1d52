package com.tridium.aapup.messages;

import com.tridium.aapup.AaPupConst;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.InvalidEnumException;
import javax.baja.util.Lexicon;

/**
 * This is the response message to all user data, file
 * data, and POU C10 text data read commands.  This
 * message response returns all text based data read from
 * the unit.  The attribute name and the complete 
 * attribute text are extracted from the data stream.
 */
public class PupTextDataResponse extends PupResponse implements AaPupConst
{

/*
A response message to all user data, file data and POU C10 text
data read messages.  this message returns all text based data.

Attribute Name (Text)
Attribute Value (Text)

The first/last attribute flags are taken from the input stream.
*/

// Accessor Methods

   private static Lexicon lex = Lexicon.make("aapup");
  
   public String getAttributeName() { return attributeName; }
   public String getText() { return text; }
   public boolean isFirst() { return getIn().isFirst(); }
   public boolean isLast() { return getIn().isLast(); }
   /**
    * Non-short-circuit & on booleans; this is true only when the attribute is both first and last,
    * that is, the only one.
    */
   public boolean onlyAttribute() { return (getIn().isFirst() & getIn().isLast()); }
   
   /**
    * Grab the double representation of the text.
    * If all else fails just return NaN. 
    */
   public BDouble getDouble()
   {
      try
      {
         // The integer form is tried first, so "42" gives 42.0. Text such as "4.5" fails here and
         // is parsed as a double. Anything else gives NaN.
         return BDouble.make(Long.valueOf(text).longValue());
      }
      catch(NumberFormatException e) {}
      try 
      { 
         return BDouble.make(Double.parseDouble(text)); 
      }
      catch(NumberFormatException e){ return BDouble.make(Double.NaN); }
   }
   
   /**
    * Grab the boolean representation of the text.  The facets'
    * true and false texts are checked first, then the "aapup"
    * lexicon "point.boolean.define." entries, then
    * text strings that may possibly be intended to be true.
    * If all else fails the output is false.
    */
   public BBoolean getBoolean(BFacets facets)
   {
      if (facets != null)
      {
         // Both facet values are cast to BString. The true/false text check only runs when both
         // are present, and it ignores case.
         BString t = (BString) facets.get("trueText");
         BString f = (BString)facets.get("falseText");
         if (t != null && f != null)
         {
            if (text.equalsIgnoreCase(t.getString())) return BBoolean.TRUE;
            if (text.equalsIgnoreCase(f.getString())) return BBoolean.FALSE;
         }
      }
      // The lexicon lookups come before the built-in words, so a lexicon entry mapping a text to
      // exactly "1" or "0" decides the result.
      if ("1".equals(lex.getText("point.boolean.define."+text))) return BBoolean.TRUE;
      if ("0".equals(lex.getText("point.boolean.define."+text))) return BBoolean.FALSE;
      // Any text not matched by the checks above, including "false", yields FALSE.
      if (text.equalsIgnoreCase("true")) return BBoolean.TRUE;
      if (text.equalsIgnoreCase("one")) return BBoolean.TRUE;
      if (text.equalsIgnoreCase("1")) return BBoolean.TRUE;
      if (text.equalsIgnoreCase("positive")) return BBoolean.TRUE;
      if (text.equalsIgnoreCase("on")) return BBoolean.TRUE;
      return BBoolean.FALSE;
   }
   
  /**
    * Get the enumeration object by looking up
    * the text found in the text attribute
    * in the range.  If that fails the text is
    * read as a number and that ordinal is looked up
    * in the range.  Returns null if there are no facets
    * or the text is not numeric.
    */
   public BEnum getEnum(BFacets facets)
   {
      if (facets != null)
      {
         // The text is first looked up as a tag in the "range" facet.
         BEnumRange r = (BEnumRange)facets.get("range");
         try
         {
            return r.get(text);
         }
         catch(InvalidEnumException e0)
         {
            // If the tag is unknown, the text is read as a number and truncated to an ordinal. For
            // example, "2.7" looks up ordinal 2.
            BDouble bd = getDouble();
            // NaN means the text is not numeric, so null is returned.
            if (Double.isNaN(bd.getDouble())) return null;
            return r.get((int)bd.getDouble());
         }
      }
      else return null;
   }
   
   public BString getString()
   {
      return BString.make(text);
   }

   
   
   public String toString()
   {
      StringBuffer s = new StringBuffer();
      s.append("PupAckResponse:() from " + getIn().getUnitNumber() + '\n');
      s.append("  attributeName:" + attributeName + '\n');
      s.append("     is first attribute:" + isFirst());
      s.append("     is last attribute :" + isLast());
      s.append("  text         :" + text);
      return s.toString();
   }
   
   /**
    * These initializers run after super(receivedMessage) and before the constructor body, reading
    * the attribute name and then the text. Their position in the file does not change that order.
    */
   String attributeName = getIn().readAttributeName();
   String text = getIn().readText();
   
// Constructor

   public PupTextDataResponse(PupReceivedMessage receivedMessage)
   {
      super(receivedMessage);
   }

}
