/*
 * Draws JFET-P, sharing the JFET group and label positions with jfetn.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class jfetp extends schematicWithText
{
	public jfetp()
	{
		super("JFET-P", "JFET", "Device","XXX", 56,14,56,42);
	}
}
