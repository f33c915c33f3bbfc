package org.jaldeLin.robotKit.roboCupJnr.world.fields;

import org.jaldeLin.robotKit.world.FieldEvaluator;
import org.jaldeLin.robotKit.world.PlayField;

/**
 * The bitmap is 2000 by 1220, wider than the 1830 by 1220 field figures before it.
 */
public class Soccer extends PlayField
{

	// ATTACH THE WEBGRAFFIC AND SIM EVALUATOR
	public Soccer()
	{
		// SVG FILE, SVG NODE ID, SIM EVALUATOR
		super("JobotJnrSim.svg", "JobotJnrRescue-Field-SOCCER", 
				new FieldEvaluator("SOCCER", 
						new String[] {"SoccerField.x"}, 
						1830, 1220, 1830, 1220,
						"soccer_BW.bmp",
						2000, 1220)
				);
		
	}// END CONSTRUCTOR
	


}
