package org.jaldeLin.sim.components;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.ttl74Series.TTL74HC244;
import org.jaldeLin.sim.components.userio.Jump1;
import org.jaldeLin.sim.rti.JaldeLinPortInterfaceImpl;
import org.jaldeLin.sim.rti.JaldeLinWiringErrorsImpl;
import org.jaldeLin.sim.rti.OpenVBBRTIImpl;

/**
 * Logic parts driven through the RTI as the host runs them, and a buffer wired again.
 */
public class LogicComponentsTest extends TestCase {

	public void testNorGateTruthTable() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cmos4000.CMOS4001", "1,2,3",
				"1=0,2=0", "1=1", "2=1", "1=0" });
		assertEquals("1000", run.pins(0, 3, 3));
	}

	public void testInverterInverts() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.cmos4000.CMOS4007", "2,3", "2=0",
				"2=1" });
		assertEquals("10", run.pins(0, 1, 3));
		assertTrue(run.out.indexOf("<g id=\"4007\"/>") > 0);
	}

	/**
	 * Enable 1 passes input 2 to output 18 and enable 19 input 17 to output 9; a high enable
	 * floats them.
	 */
	public void testBufferGroupsFollowTheirInputs() throws Exception {
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.ttl74Series.TTL74HC244",
				"1,19,2,18,17,9", "1=0,19=0,2=1,17=0", "2=0,17=1", "1=1,19=1" });
		assertEquals("10Z", run.pins(0, 2, 18));
		assertEquals("01Z", run.pins(0, 2, 9));
	}

	/**
	 * Wired again without buffer 1 (pins 2 and 18), the part leaves the old pin 18 undriven while
	 * its enable (pin 1, undriven) reads low.
	 */
	public void testRewiredBufferLeavesItsOldPins() {
		OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
		IopenVBBVoltage[] pins = new IopenVBBVoltage[21];
		pins[1] = rti.createVoltageNode();
		pins[2] = rti.createVoltageNode();
		IopenVBBVoltage out = pins[18] = rti.createVoltageNode();
		TTL74HC244 buffer = new TTL74HC244();
		buffer.wirePins(new JaldeLinPortInterfaceImpl(pins), new JaldeLinWiringErrorsImpl());
		pins[2] = pins[18] = null;
		buffer.wirePins(new JaldeLinPortInterfaceImpl(pins), new JaldeLinWiringErrorsImpl());
		buffer.sweepPins();
		assertFalse(out.isSourceSet());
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

	/**
	 * Resumed after a pause, the RTI keeps pace with the wall clock at once.
	 */
	public void testRTIResumesAtOnce() throws Exception {
		OpenVBBRTIImpl rti = new OpenVBBRTIImpl();
		rti.add(new Jump1());
		rti.start();
		Thread.sleep(1000);
		rti.suspendRTI();
		Thread.sleep(300);
		rti.resumeRTI();
		double t = rti.getCurrentTime();
		Thread.sleep(700);
		rti.ripUp();
		assertTrue(rti.getCurrentTime() > t + 0.3);
	}
}
