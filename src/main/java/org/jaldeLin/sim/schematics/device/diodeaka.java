/*
 * Draws DIODEAKA in the DIODE group, with both labels placed at x=56.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class diodeaka extends schematicWithText
{
	public diodeaka()
	{
		super("DIODEAKA", "DIODE", "Device","XXX", 56,14,56,42);
	}
}
