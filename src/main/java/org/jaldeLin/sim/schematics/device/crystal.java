/*
 * Crystal symbol in the CRYSTAL group; its Value property offers a fixed list of frequencies as
 * options, and 1.0Mhz is passed as the group default.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class crystal extends schematicWithText
{
	public crystal()
	{
		super("CRYSTAL", "CRYSTAL", "Device Frequency","1.0Mhz", new String[] {"1.000MHZ","2.000MHZ","3.000MHZ","4.000MHZ","5.000MHZ","6.000MHZ","8.000MHZ","10.000MHZ","12.000MHZ","16.000MHZ","20.000MHZ","24.000MHZ","30.000MHZ","33.000MHZ","40.000MHZ","1.8432MHZ","2.4576MHZ","3.2768MHZ","3.5795MHZ","3.6864MHZ","3.5795MHZ","3.6864MHZ"},14,-14,14,42);
	}
}
