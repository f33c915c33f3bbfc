package org.jaldeLin.sim.components.uVM.containers;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * A container runs the firmware its config names; the firmware's ports drive the board's own
 * widgets and its connector.
 */
public class ContainersTest extends TestCase {

	// the boards send System.out to their terminal
	private PrintStream myOut = System.out;

	protected void tearDown() {
		System.setOut(myOut);
	}

	private static HostRun run(String board, String pins, String step) throws Exception {
		File config = File.createTempFile("board", ".xml");
		config.deleteOnExit();
		FileWriter w = new FileWriter(config);
		w.write("<XMLConfig><LAUNCHER>VIRTUAL</LAUNCHER><DEVICE>uVM-877A-TQFP44</DEVICE>"
				+ "<CLASSNAME>org.jaldeLin.sim.components.uVM.containers.LedFirmware</CLASSNAME>"
				+ "<UARTBAUD>9600</UARTBAUD><GATEWAYPORT>OFF</GATEWAYPORT></XMLConfig>");
		w.close();
		return new HostRun(new String[] { "org.jaldeLin.sim.components.uVM.containers." + board, config.getPath(),
				pins, step });
	}

	/**
	 * The board's widgets are drawn once each, the red LED lit and the yellow one dark.
	 */
	public void testFirmwareLightsTheBoardLed() throws Exception {
		String[] boards = { "JPB2", "SCI_BOX" };
		for (int i = 0; i < boards.length; i++) {
			HostRun run = run(boards[i], "-", "+0.3");
			assertTrue(run.out.indexOf("firmware up") >= 0);
			assertEquals(run.out.indexOf("fill=\"darkblue\""), run.out.lastIndexOf("fill=\"darkblue\""));
			assertTrue(run.out.indexOf("<g display=\"inline\"><rect fill=\"red\"") > 0);
			assertTrue(run.out.indexOf("<g display=\"none\"><rect fill=\"yellow\"") > 0);
		}
	}

	/**
	 * Connector pins 1 to 8 are RD7 to RD0; 9 is VSS and 11 VDD.
	 */
	public void testCoachLabConnectorCarriesPortD() throws Exception {
		HostRun run = run("CoachLabII", "1,2,8,9,11", "+0.3");
		assertEquals("10101", run.pin(0, 1) + run.pin(0, 2) + run.pin(0, 8) + run.pin(0, 9) + run.pin(0, 11));
	}

	/**
	 * The host sets each board's DevMode, and clicks on the DIP switch and both batteries' areas
	 * do not stop the run.
	 */
	public void testDevModeAndClicksOnEachBoard() throws Exception {
		String[] boards = { "JPB2", "SCI_BOX", "CoachLabII" };
		for (int i = 0; i < boards.length; i++) {
			HostRun run = run(boards[i], "-", "+0.3,DevMode=vware,@600:50,@610:450,@640:450");
			assertTrue(boards[i], run.out.indexOf("t=0.3") >= 0);
		}
	}
}
