/*
 * Battery symbol: draws the BATTERY group from SCHEMATICS.svg, with no label text.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematic;

public class battery extends schematic
{
	public battery()
	{
		super("BATTERY");
	}
}
