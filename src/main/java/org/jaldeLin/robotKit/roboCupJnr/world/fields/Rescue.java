package org.jaldeLin.robotKit.roboCupJnr.world.fields;

import org.jaldeLin.robotKit.world.FieldEvaluator;
import org.jaldeLin.robotKit.world.PlayField;

/**
 * The bitmap is 1000 by 1200, smaller than the 2000 by 2000 given before it.
 */
public class Rescue extends PlayField
{

	// ATTACH THE WEBGRAFFIC AND SIM EVALUATOR
	public Rescue()
	{
		// SVG FILE, SVG NODE ID, SIM EVALUATOR
		super("JobotJnrSim.svg", "JobotJnrRescue-Field-RESCUE", 
				new FieldEvaluator("RESCUE", 
						new String[] {"RhinoRescueField.x"}, 
						1300, 1300, 2000, 2000,
						"rescueBW.bmp",
						// SIZE OF THE BMP - >> NOT THE SIZE OF THE ACTUAL FIELD
						1000, 1200)
				);
		
	}// END CONSTRUCTOR
	
	public float getPlanHeight() { return 1500; }

}
