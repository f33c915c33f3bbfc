/*
 * Relay symbol: draws the RELAY group from SCHEMATICS.svg, with no label text.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematic;

public class relay extends schematic
{
	public relay()
	{
		super("RELAY");
	}

}
