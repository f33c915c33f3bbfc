package org.jaldeLin.sim.components.eeproms.microchip;

/**
 * 
 * The EEPROM class for the 93LC66.
 *
 */
public class EE93LC66 extends EE93LCX6 {

	/**
	 * Part number 66 selects the 93LC66 setup with 0x200 bytes; family index 2 does the same.
	 */
	public EE93LC66() {
		super(66);
	}

}
