package org.jaldeLin.sim.components.robots.jobot;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * The 555's square wave, the buzzer's tones and a servo wheel turned by its control pulse,
 * through the RTI.
 */
public class TimingComponentsTest extends TestCase {

	/**
	 * The default period is 100 ms at duty .5: high from 0 to 50 ms, low to 100 ms, high again.
	 */
	public void test555SquareWave() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.timers.Timer555", "1", "+0.035",
				"+0.035", "+0.035", "+0.035", "+0.035" });
		assertEquals("10110", run.pins(0, 4, 1));
		// an out-of-range duty falls back to the default period
		run = new HostRun(new String[] { "org.jaldeLin.sim.components.timers.Timer555", "1", "Duty=2,+0.035",
				"+0.035", "+0.035", "+0.035", "+0.035" });
		assertEquals("10110", run.pins(0, 4, 1));
	}

	/**
	 * Falling edges 4 ms apart (the first 4 ms from the start), then 10 ms apart.
	 */
	public void testBuzzerPlaysTheFrequencyItIsFed() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.userio.PWMBuzzer", "1", "+0.002",
				"1=1,+0.002", "1=0,+0.002", "1=1,+0.002", "1=0,+0.005", "1=1,+0.005", "1=0,+0.005", "1=1,+0.005",
				"1=0" });
		assertEquals("tone 250\ntone 100\n", run.out.replaceAll("(?m)^(?!tone ).*\n", ""));
	}

	/**
	 * The 2 ms pulse, drawn 3 ms from the start, turns the wheel from -15 by 0.003 s * 0.5 turn/s *
	 * 360 * 0.5 = 0.27 degrees; a left servo's frame rotates the other way, to 14.
	 */
	public void testServoWheelTurnsWithItsPulse() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.robots.jobot.OmniServoWheel", "1",
				"1=0", "1=1,+0.002", "1=0,+0.05" });
		assertTrue(run.out.indexOf("rotate(14) scale(1.0)\"><g id=\"OmniWheel\"") > 0);
	}
}
