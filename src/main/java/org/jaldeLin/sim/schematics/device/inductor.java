/*
 * Draws INDUCTOR, numbered in group I, with an empty Part value and labels at negative y offsets.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class inductor extends schematicWithText
{
	public inductor()
	{
		super("INDUCTOR", "I", "Part","", 14,-35,14,-21);
	}
}
