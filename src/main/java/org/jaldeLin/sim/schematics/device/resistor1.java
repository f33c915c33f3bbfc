/*
 * Draws RES1, sharing the RES group, 1k default and label positions with resistor.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class resistor1 extends schematicWithText
{
	public resistor1()
	{
		super("RES1", "RES", "Resistor Value (Ohms)","1k", 14,0,14,35);
	}
}
