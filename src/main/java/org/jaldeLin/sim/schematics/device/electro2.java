/*
 * Draws ELECTRO2 with the same CAP group, default and label positions as electro1.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class electro2 extends schematicWithText
{
	public electro2()
	{
		super("ELECTRO2", "CAP", "Capacitor Value (Farads)","100u", 21,7,21,52.5F);
	}
}
