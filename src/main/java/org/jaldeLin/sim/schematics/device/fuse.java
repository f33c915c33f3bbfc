/*
 * Draws FUSE in the FUSE group; the device value defaults to XXX.
 */
package org.jaldeLin.sim.schematics.device;

import org.jaldeLin.sim.schematics.schematicWithText;

public class fuse extends schematicWithText
{
	public fuse()
	{
		super("FUSE", "FUSE", "Device","XXX", 14,0,14,42);
	}
}
