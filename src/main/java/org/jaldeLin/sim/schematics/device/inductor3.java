package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

/**
 * Same group and label layout as inductor; only the drawn symbol differs.
 */
public class inductor3 extends schematicWithText
{
	public inductor3()
	{
		super("INDUCTOR3", "I", "Part","", 14,-35,14,-21);
	}
}
