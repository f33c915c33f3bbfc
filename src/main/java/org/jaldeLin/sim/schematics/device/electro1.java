/*
 * Draws ELECTRO1 in the CAP group; its value label sits at y=52.5 instead of cap's 38.5.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class electro1 extends schematicWithText
{
	public electro1()
	{
		super("ELECTRO1", "CAP", "Capacitor Value (Farads)","100u", 21,7,21,52.5F);
	}
}
