/*
 * Draws MOSFET-N in the MOSFET group, with labels at x=56 and the value defaulting to XXX.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class mosfetn extends schematicWithText
{
	public mosfetn()
	{
		super("MOSFET-N", "MOSFET", "Device","XXX", 56,14,56,42);
	}
}
