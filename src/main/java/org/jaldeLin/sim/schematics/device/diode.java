/*
 * Draws DIODE in the DIODE group; the device value defaults to XXX.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class diode extends schematicWithText
{
	public diode()
	{
		super("DIODE", "DIODE", "Device","XXX", 14,-14,14,42);
	}
}
