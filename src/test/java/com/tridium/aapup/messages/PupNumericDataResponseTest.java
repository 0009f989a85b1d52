/*
 * Checks that a numeric read-attribute answer (0x82) decodes each data type back to what a
 * write-attribute frame encodes. Each value is encoded through PupWriteAttributeMessage. Its 4
 * data bytes are wrapped in a hand-built answer frame, and the decoded double, string and boolean
 * are compared.
 */
package com.tridium.aapup.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

import org.junit.Test;

/**
 * A numeric read-attribute answer (0x82) decodes what PupWriteAttributeMessage.convertData encodes.
 */
public class PupNumericDataResponseTest
{
  @Test
  public void decodesEachDataTypeFamily()
  {
    // Type 0x01 reads two bytes unsigned, so 0xFF 0xFF is 65535, not -1.
    check(decode(0x01, new byte[] { (byte)0xFF, (byte)0xFF }), 65535, "65535");
    check(decode(0x07, new byte[] { 1 }), 1, "1");
    assertTrue(decode(0x07, new byte[] { 1 }).getBoolean().getBoolean());
    // encode takes the type in decimal: 224 is 0xE0, 229 is 0xE5, and so on.
    check(decode(0xE0, encode(224, 1.5)), 1.5, "1.5");
    check(decode(0xE5, encode(229, 12345678)), 12345678, "12345678");
    // Time-of-day types carry seconds: 7*3600+45*60 = 27900 shows as "07:45" for 0xE6, while 0xE7
    // adds seconds, "08:30:15".
    check(decode(0xE6, encode(230, 7 * 3600 + 45 * 60)), 7 * 3600 + 45 * 60, "07:45");
    check(decode(0xE7, encode(231, 8 * 3600 + 30 * 60 + 15)), 8 * 3600 + 30 * 60 + 15, "08:30:15");
    // Both date types, 0xE3 and 0xE4, decode to month/day/year text without leading zeros.
    assertEquals("1/2/2027", decode(0xE3, encode(227, BAbsTime.make(2027, BMonth.january, 2))).getString().getString());
    assertEquals("12/10/2026", decode(0xE4, encode(228, BAbsTime.make(2026, BMonth.december, 10))).getString().getString());
    check(decode(0xFA, encode(250, 70)), 70, "70");
    check(decode(0xFB, encode(251, -72.5)), -72.5, "-72.5");
    check(decode(0xFE, encode(254, 4000000000.0)), 4000000000.0, "4000000000");
    check(decode(0xE8, encode(232, 77)), 77, "77");
    assertEquals(0, decode(0xFE, encode(254, 0)).getDouble().getInt());
  }

  /**
   * The boolean view is true for any non-zero value, so check expects value != 0.
   */
  private static void check(PupNumericDataResponse r, double value, String text)
  {
    assertEquals(value, r.getDouble().getDouble(), 1e-9);
    assertEquals(text, r.getString().getString());
    assertEquals(value != 0, r.getBoolean().getBoolean());
  }

  /** The 4 data bytes convertData writes into a write-attribute frame. */
  private static byte[] encode(int type, double v) { return data(new PupWriteAttributeMessage(1, 0x100, "CV", type, v)); }

  private static byte[] encode(int type, BAbsTime t) { return data(new PupWriteAttributeMessage(1, 0x100, "DT", type, t)); }

  /**
   * The 4 data bytes sit at offsets 9 to 12 of the write frame; the end index 13 is exclusive.
   */
  private static byte[] data(PupWriteAttributeMessage m) { return Arrays.copyOfRange(m.toBytes(), 9, 13); }

  /** The answer a controller sends: header, flagged attribute name, data type, data, checksum. */
  private static PupNumericDataResponse decode(int type, byte[] data)
  {
    // The length byte is 8 plus the data length. The 0x82 answer code and the flagged "CV" name
    // follow, then the type, the data and the checksum. verifyChecksum then confirms that
    // writeChecksum covered them.
    PupOutputStream out = PupOutputStream.make();
    out.writeInt(1);
    out.write(8 + data.length);
    out.write(0x82);
    out.writeAttribute("CV", true, true);
    out.write(type);
    out.write(data);
    out.writeChecksum();
    PupNumericDataResponse r = new PupNumericDataResponse(new PupReceivedMessage(out.toByteArray()));
    assertTrue(r.getIn().verifyChecksum());
    assertEquals("CV", r.getAttributeName());
    assertEquals(type, r.getDataType());
    // A single answer frame must report itself as the last one.
    assertTrue(r.isLast());
    return r;
  }
}
