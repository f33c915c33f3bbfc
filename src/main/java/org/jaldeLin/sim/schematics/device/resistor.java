/*
 * Draws RES in the RES group, with value in ohms and 1k passed as the default.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class resistor extends schematicWithText
{
	public resistor()
	{
		super("RES", "RES", "Resistor Value (Ohms)","1k", 14,0,14,35);
	}
}
