package org.jaldeLin.robotKit.roboCupJnr.world.fields;

import org.jaldeLin.robotKit.world.CirclePatchEvaluator;
import org.jaldeLin.robotKit.world.PlayField;

/**
 * Uses CirclePatchEvaluator with five models: background, circle and three coloured patches, and
 * no bitmap (null).
 */
public class CircleColor extends PlayField
{

	// ATTACH THE WEBGRAFFIC AND SIM EVALUATOR
	public CircleColor()
	{
		// SVG FILE, SVG NODE ID, SIM EVALUATOR
		super("JobotJnrSim.svg", "JobotJnrRescue-Field-CIRCLE_COLOR", 
				new CirclePatchEvaluator("CIRCLE", 
						new String[] {"CircleGreenBackground.x", "CircleFieldCircle.x", "WhitePatch.x", "BlackPatch.x", "YellowPatch.x" }, 
						840, 694, 1200, 1000,	
						null,
						1200, 1000)
				);
		
	}// END CONSTRUCTOR

}
