/*
 * Draws NPN in its own NPN group; the device value defaults to XXX.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class npn extends schematicWithText
{
	public npn()
	{
		super("NPN", "NPN", "Device","XXX", 42,14,42,42);
	}
}
