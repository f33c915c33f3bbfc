package org.jaldeLin.sim.components.robots.jobot;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * C3: the 555's square wave and a servo wheel timing its control pulse, through the RTI.
 */
public class TimingComponentsTest extends TestCase {

	/**
	 * The default period is 100 ms at duty .5: high from 0 to 50 ms, low to 100 ms, high again.
	 */
	public void test555SquareWave() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.timers.Timer555", "1", "+0.035",
				"+0.035", "+0.035", "+0.035", "+0.035" });
		assertEquals("10110", run.pins(0, 4, 1));
	}

	public void testServoWheelTimesItsPulse() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.robots.jobot.OmniServoWheel", "1",
				"1=0", "1=1,+0.002", "1=0,+0.05" });
		assertEquals(0.002, ((ServoWheel) run.component).myPeriod, 1e-9);
	}
}
