/*
 * Draws PNP in its own PNP group, with labels placed as in npn.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class pnp extends schematicWithText
{
	public pnp()
	{
		super("PNP", "PNP", "Device","XXX", 42,14,42,42);
	}
}
