package org.jaldeLin.robotKit.roboCupJnr.world.fields;

import org.jaldeLin.robotKit.world.FieldEvaluator;
import org.jaldeLin.robotKit.world.PlayField;

public class Dance extends PlayField 
{
	
	// ATTACH THE WEBGRAFFIC AND SIM EVALUATOR
	public Dance()
	{
		// SVG FILE, SVG NODE ID, SIM EVALUATOR
		super("JobotJnrSim.svg", "JobotJnrDance-Field", 
			new FieldEvaluator("Dance", 
				new String[] {"DanceTape.x", "DanceBackground.x"}, 
					11000, 6000, 11000, 6000,
						null, 
					11000, 6000)
				);
			
	}// END CONSTRUCTOR
		
	public float getPlanHeight() { return 700; }

	// SAMPLES BEYOND THE DANCE AREA BORDER READ 100, INSIDE THE AREA 1000
	public double getSurfaceSample(double x, double y) 
	{
		// The border is at plus or minus 4900 in x and 2400 in y; the tests are strict, so a point
		// exactly on the border reads 1000.
		if (x > 4900) return 100;
		if (x < -4900) return 100;
		if (y > 2400) return 100;
		if (y < -2400) return 100;
		return 1000;
	}
}
