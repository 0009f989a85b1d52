/*
 * Checks text looked up from module resources. Controller descriptions are keyed by manufacturer
 * and controller type, with a fallback naming both codes when no entry matches. Error text is
 * keyed by error code, and any text carried in the frame is appended after a newline.
 */
package com.tridium.aapup;

import static org.junit.Assert.assertEquals;

import com.tridium.aapup.messages.PupErrorResponse;
import com.tridium.aapup.messages.PupOutputStream;
import com.tridium.aapup.messages.PupReceivedMessage;

import org.junit.Test;

/**
 * The module's lexicon and deviceTypes.xml, as the network and the error response read them.
 */
public class ModuleResourcesTest
{
  @Test
  public void controllerDescriptionComesFromDeviceTypes()
  {
    BPupNetwork network = new BPupNetwork();
    assertEquals("Full Admin Controller", network.getControllerDescription(1, 100));
    assertEquals("VAV Zone Controller", network.getControllerDescription(1, 50));
    assertEquals("Unknown, manuf:9 code:100", network.getControllerDescription(9, 100));
  }

  @Test
  public void errorTextComesFromLexicon()
  {
    assertEquals("No such channel", error(0xFFFD, "").getError());
    assertEquals("Command not supported\nbusy", error(0xFFFE, "busy").getError());
    assertEquals("Unknown error code", error(0x1234, "").codeToString(0x1234));
  }

  private static PupErrorResponse error(int code, String text)
  {
    // Builds a whole error frame as a unit would send it, with the length byte growing with the
    // appended text and the checksum last, then parses it through PupReceivedMessage.
    PupOutputStream out = PupOutputStream.make();
    out.writeInt(1);
    out.write(7 + text.length());
    out.write(0x80);
    out.writeInt(code);
    out.writeString(text);
    out.writeChecksum();
    return new PupErrorResponse(new PupReceivedMessage(out.toByteArray()));
  }
}
