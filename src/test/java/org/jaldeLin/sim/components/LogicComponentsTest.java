package org.jaldeLin.sim.components;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * C1: logic parts driven through the RTI as the host runs them.
 */
public class LogicComponentsTest extends TestCase {

	public void testNorGateTruthTable() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cmos4000.CMOS4001", "1,2,3",
				"1=0,2=0", "1=1", "2=1", "1=0" });
		assertEquals("1000", run.pins(0, 3, 3));
	}

	public void testPartlyWiredGateIsACriticalError() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cmos4000.CMOS4001", "1,2" });
		assertTrue(run.out.indexOf("critical: CMOS 4001 NOR Gate 1 is only partially wired") >= 0);
	}

	/**
	 * OE is pin 1, LE pin 11; D0 and D1 on pins 3 and 4 appear on pins 2 and 5.
	 */
	public void testLatchHoldsItsByte() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.ttl74Series.TTL74HC373",
				"1,11,3,4,2,5", "1=0,11=1,3=1,4=0", "11=0", "3=0,4=1", "1=1", "1=0" });
		assertEquals("11Z1", run.pins(1, 4, 2));
		assertEquals("00Z0", run.pins(1, 4, 5));
		assertTrue(run.out.indexOf("74HC373") > 0);
	}
}
