/*
 * Capacitor symbol in the CAP group, with value in farads and 100u passed as the default.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class cap extends schematicWithText
{
	public cap()
	{
		super("CAP", "CAP", "Capacitor Value (Farads)","100u", 21,7,21,38.5F);
	}
}
