package org.jaldeLin.sim.components.roboBrix;

import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * A RoboBrix Led10 receiving UART bytes on its RX pin, and the optical mouse sensor answering
 * a register read, through the RTI.
 */
public class RoboBrixComponentsTest extends TestCase {

	/**
	 * Byte 37 at 2400 baud (start bit, 8 bits LSB first, stop bit) is command 1: LEDs 5 and 7; a
	 * byte of command 2 (64) before it is dropped.
	 */
	public void testLed10LightsFromUartBytes() throws Exception {
		String bit = ",+" + (1.0 / 2400);
		Vector args = new Vector();
		args.addElement("org.jaldeLin.sim.components.roboBrix.Led10");
		args.addElement("1,2");
		args.addElement("1=1,+0.002");
		int[] bytes = { 64, 37 };
		for (int b = 0; b < bytes.length; b++) {
			args.addElement("1=0" + bit);
			for (int i = 0; i < 8; i++)
				args.addElement("1=" + ((bytes[b] >> i) & 1) + bit);
			args.addElement("1=1,+0.005");
		}
		Led10 led = (Led10) new HostRun((String[]) args.toArray(new String[0])).component;
		StringBuffer lit = new StringBuffer();
		for (int i = 0; i < 10; i++)
			lit.append(led.myLedOnOff[i] ? '1' : '0');
		assertEquals("0000010100", lit.toString());
	}

	/**
	 * With its TX pin unwired the module has no UART, and runs.
	 */
	public void testLed10WithTxUnwiredRuns() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.roboBrix.Led10", "1", "1=1", "1=0" });
		assertEquals("10", run.pins(0, 1, 1));
	}

	/**
	 * PD (pin 1) pulled low begins the transaction; address 2 (MOTION) clocked in on SCLK (pin 2)
	 * rising; the answer, 128, comes out on SDIO (pin 3) at each falling SCLK.
	 */
	public void testOpticalSensorAnswersMotionRead() throws Exception {
		Vector args = new Vector();
		args.addElement("org.jaldeLin.sim.components.opticalMouse.AgilentADNS_2051");
		args.addElement("1,2,3");
		args.addElement("1=1");
		args.addElement("1=0");
		for (int i = 7; i >= 0; i--) {
			args.addElement("2=0,3=" + ((2 >> i) & 1));
			args.addElement("2=1");
		}
		for (int i = 0; i < 8; i++) {
			args.addElement("2=0");
			args.addElement("2=1");
		}
		HostRun run = new HostRun((String[]) args.toArray(new String[0]));
		StringBuffer answer = new StringBuffer();
		for (int i = 0; i < 8; i++)
			answer.append(run.pin(18 + 2 * i, 3));
		assertEquals("10000000", answer.toString());
	}
}
