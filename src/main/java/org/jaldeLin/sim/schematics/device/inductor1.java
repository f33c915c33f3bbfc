package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

/**
 * Same group and label layout as inductor; only the drawn symbol differs.
 */
public class inductor1 extends schematicWithText
{
	public inductor1()
	{
		super("INDUCTOR1", "I", "Part","", 14,-35,14,-21);
	}
}
