/*
 * Draws TRANSFORMER, numbered in group T, with an empty Part value and no options.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class transformer extends schematicWithText
{
	public transformer()
	{
		super("TRANSFORMER", "T", "Part","", 14,-35,14,-21);
	}
}
