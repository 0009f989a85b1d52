package com.tridium.aapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tridium.aapup.messages.PupNumericDataResponse;
import com.tridium.aapup.messages.PupPassTokenMessage;
import com.tridium.aapup.messages.PupReadAttributeMessage;

import org.junit.Test;

/**
 * Frames out and in through the network's line, answers matched to requests and the
 * other frames handed to the unsolicited receive handler.
 */
public class CommTest
  extends SimulatorFixture
{
  @Test
  public void answerMatchesRequestAndOtherFramesAreUnsolicited() throws Exception
  {
    network.start();
    // The reply is matched to this request and returned here. The cast holds because a CV read is
    // answered with numeric data.
    PupNumericDataResponse cv = (PupNumericDataResponse)network.sendSync(new PupReadAttributeMessage(1, 0x100, "CV"));
    assertEquals(1, cv.getIn().getUnitNumber());
    assertEquals("CV", cv.getAttributeName());
    assertEquals(72.5, cv.getDouble().getDouble(), 0);

    // unit 1 answers a pass token with its exception broadcast and the token back, unasked
    network.getComm().transmit(new PupPassTokenMessage(1, network.getUnitNumber()));
    // The snoop writes token passes as from>to, so 1>0 is the token coming back to this network.
    await("token back seen by the unsolicited handler", () -> network.getTokenPassConfig().getTokenSnoop().contains("1>0"));
    // The exception broadcast also reaches the unsolicited handler and shows in the snoop as
    // <!65535!>.
    assertTrue(network.getTokenPassConfig().getTokenSnoop().contains("<!65535!>"));
  }
}
