package org.jaldeLin.robotKit.roboCupJnr.world.fields;

import org.jaldeLin.robotKit.world.CircleEvaluator;
import org.jaldeLin.robotKit.world.PlayField;

/**
 * Black-and-white circle field with two models and no bitmap (null), unlike Rescue and Soccer.
 */
public class Circle extends PlayField
{

	// ATTACH THE WEBGRAFFIC AND SIM EVALUATOR
	public Circle()
	{
		// SVG FILE, SVG NODE ID, SIM EVALUATOR
		super("JobotJnrSim.svg", "JobotJnrRescue-Field-CIRCLE_BW", 
				new CircleEvaluator("CIRCLE", 
						new String[] {"CircleWhiteBackground.x", "CircleFieldCircle.x"}, 
						600, 600, 800, 800,
						null, 
						800, 800)
				);
		
	}// END CONSTRUCTOR

}
