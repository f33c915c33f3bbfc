/*
 * Fixes the 93LCx6 EEPROM model to 128 bytes, named 93LC46.
 */
package org.jaldeLin.sim.components.eeproms.microchip;

public class EE93LC46 extends EE93LCX6 {

	public EE93LC46() {
		super(46);
	}

}
