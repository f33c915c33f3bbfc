/*
 * Draws CAPVAR but shares the CAP group, value prompt and 100u default with cap.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class capvar extends schematicWithText
{
	public capvar()
	{
		super("CAPVAR", "CAP", "Capacitor Value (Farads)","100u", 21,7,21,38.5F);
	}
}
