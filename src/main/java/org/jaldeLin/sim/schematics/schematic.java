/*
 * Draws a named group from SCHEMATICS.svg as the passive graphic, with no text; the no-argument
 * form uses RELAY.
 */
package org.jaldeLin.sim.schematics;

import org.jaldeLin.sim.JaldeLinComponent;

public class schematic extends JaldeLinComponent
{
	private String mySchematic;

	public schematic()
	{
		this("RELAY");
	}

	public schematic(String pSchematic)
	{
		super();

		mySchematic = pSchematic;
	}

	public void initSVGRenderer()
	{
		getSVG().setPassiveGraphic(getSVG().createGroup(getSVG().getSVGPath()+"\\SCHEMATICS.svg", mySchematic));
	}

}
