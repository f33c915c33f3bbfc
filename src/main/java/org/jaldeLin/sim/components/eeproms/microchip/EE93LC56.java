/*
 * Fixes the 93LCx6 EEPROM model to 256 bytes, named 93LC56.
 */
package org.jaldeLin.sim.components.eeproms.microchip;

public class EE93LC56 extends EE93LCX6 {

	public EE93LC56() {
		super(56);
	}

}
