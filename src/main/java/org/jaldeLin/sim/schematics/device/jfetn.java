/*
 * Draws JFET-N in the JFET group; the device value defaults to XXX.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class jfetn extends schematicWithText
{
	public jfetn()
	{
		super("JFET-N", "JFET", "Device","XXX", 56,14,56,42);
	}
}
