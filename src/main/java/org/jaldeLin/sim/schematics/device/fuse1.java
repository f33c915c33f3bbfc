/*
 * Draws FUSE1, sharing the FUSE group and label positions with fuse.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class fuse1 extends schematicWithText
{
	public fuse1()
	{
		super("FUSE1", "FUSE", "Device","XXX", 14,0,14,42);
	}
}
