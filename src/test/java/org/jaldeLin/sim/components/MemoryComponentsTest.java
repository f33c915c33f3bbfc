package org.jaldeLin.sim.components;

import java.util.Vector;

import junit.framework.TestCase;

import org.jaldeLin.host.HostRun;

/**
 * Serial EEPROM and SRAM written and read back through the RTI.
 */
public class MemoryComponentsTest extends TestCase {

	private Vector mySteps = new Vector();

	private void add(String step) {
		mySteps.addElement(step);
	}

	/**
	 * CS high, then each bit on DI (pin 3) clocked in on a rising CLK (pin 2), MSB first.
	 */
	private void frame(int bits, int count) {
		add("1=1");
		for (int i = count - 1; i >= 0; i--) {
			add("2=0,3=" + ((bits >> i) & 1));
			add("2=1");
		}
	}

	/**
	 * 93LC46 with ORG low: EWEN, WRITE 0xA5 to 5, wait out the busy time with CS high, READ 5.
	 */
	public void testEepromWriteThenRead() throws Exception {
		add("1=0,2=0,3=0,6=0");
		frame(0x260, 10); // 1 00 11xxxxx
		add("2=0,1=0");
		frame((0x5 << 15) | (5 << 8) | 0xA5, 18); // 1 01 0000101 10100101
		add("2=0,1=0");
		add("1=1");
		add("+0.005");
		add("1=0");
		frame((0x6 << 7) | 5, 10); // 1 10 0000101
		for (int i = 0; i < 8; i++) {
			add("2=0");
			add("2=1");
		}
		int read = mySteps.size();
		mySteps.insertElementAt("1,2,3,4,6", 0);
		mySteps.insertElementAt("org.jaldeLin.sim.components.eeproms.microchip.EE93LC46", 0);
		HostRun run = new HostRun((String[]) mySteps.toArray(new String[0]));
		assertEquals("0", run.pin(read - 40, 4)); // busy
		assertEquals("1", run.pin(read - 39, 4)); // ready
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < 8; i++)
			data.append(run.pin(read - 15 + 2 * i, 4));
		assertEquals("10100101", data.toString());
	}

	/**
	 * 93LC56 with ORG high, 16 bit words: EWEN, WRITE 0xA5C3 to word 0x70, wait out the busy time
	 * with CS low, READ 0x70.
	 */
	public void testEeprom16BitWordAfterBusyTimeWithCsLow() throws Exception {
		add("1=0,2=0,3=0,6=1");
		frame(0x4C0, 11); // 1 00 11xxxxxx
		add("2=0,1=0");
		frame((0x5 << 24) | (0x70 << 16) | 0xA5C3, 27); // 1 01 01110000 1010010111000011
		add("2=0,1=0,+0.005");
		frame((0x6 << 8) | 0x70, 11); // 1 10 01110000
		for (int i = 0; i < 16; i++) {
			add("2=0");
			add("2=1");
		}
		int read = mySteps.size();
		mySteps.insertElementAt("1,2,3,4,6", 0);
		mySteps.insertElementAt("org.jaldeLin.sim.components.eeproms.microchip.EE93LC56", 0);
		HostRun run = new HostRun((String[]) mySteps.toArray(new String[0]));
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < 16; i++)
			data.append(run.pin(read - 31 + 2 * i, 4));
		assertEquals("1010010111000011", data.toString());
	}

	private static final int[] ADDRESS = { 5, 4, 3, 2, 1, 44, 43, 42, 27, 26, 25, 24, 21, 20, 19 };
	private static final int[] DATA = { 7, 8, 9, 10, 13, 14, 15, 16, 29, 30, 31, 32, 35, 36, 37, 38 };

	private static String drive(int[] pins, int value) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < pins.length; i++)
			s.append(pins[i]).append('=').append((value >> i) & 1).append(',');
		return s.toString();
	}

	/**
	 * CY7C1020B: CE 6, WE 17, BL 39, BH 40, OE 41, all low active.
	 */
	public void testSramKeepsAWord() throws Exception {
		StringBuffer pins = new StringBuffer("6,17,39,40,41");
		for (int i = 0; i < ADDRESS.length; i++)
			pins.append(',').append(ADDRESS[i]);
		for (int i = 0; i < DATA.length; i++)
			pins.append(',').append(DATA[i]);
		HostRun run = new HostRun(new String[] { "org.jaldeLin.sim.components.sram.cypress.CY7C1020B",
				pins.toString(), "6=1,17=1,41=1", drive(ADDRESS, 5) + drive(DATA, 0x1234) + "6=0,17=0,39=0,40=0",
				"17=1", drive(ADDRESS, 6) + drive(DATA, 0), drive(ADDRESS, 5) + "41=0" });
		int word = 0;
		for (int i = 0; i < DATA.length; i++)
			word |= Integer.parseInt(run.pin(4, DATA[i])) << i;
		assertEquals(0x1234, word);
	}
}
