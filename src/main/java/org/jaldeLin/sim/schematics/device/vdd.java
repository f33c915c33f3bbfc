/*
 * Draws the VDD group from SCHEMATICS.svg as the passive graphic, with no text.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematic;

public class vdd extends schematic
{
	public vdd()
	{
		super("VDD");
	}
}
