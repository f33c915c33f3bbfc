/*
 * Draws TRANSFORMER1 with the same T group and label positions as transformer.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class transformer1 extends schematicWithText
{
	public transformer1()
	{
		super("TRANSFORMER1", "T", "Part","", 14,-35,14,-21);
	}
}
