/*
 * Draws MOSFET-P, sharing the MOSFET group, default and label positions with mosfetn.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class mosfetp extends schematicWithText
{
	public mosfetp()
	{
		super("MOSFET-P", "MOSFET", "Device","XXX", 56,14,56,42);
	}
}
