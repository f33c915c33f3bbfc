/*
 * Draws the VSS group from SCHEMATICS.svg as the passive graphic, with no text.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematic;

public class vss extends schematic
{
	public vss()
	{
		super("VSS");
	}
}
