/*
 * Bridge symbol, numbered in group B, with an empty Part value.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class bridge extends schematicWithText
{
	public bridge()
	{
		super("BRIDGE", "B", "Part", "",70,0,70,14);
	}
}
