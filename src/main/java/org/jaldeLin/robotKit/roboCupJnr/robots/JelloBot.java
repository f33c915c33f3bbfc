package org.jaldeLin.robotKit.roboCupJnr.robots;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/** 
 * ROBOCUP RESCUE REFERENCE AGENT -  JOBOT JUNIOR
 */
public class JelloBot extends JaldeLinComponent
{

	/************           CONSTRUCTION DECORATION            **************************/
	
	public void initialise(){}
	
	/************                  LIFETIME                    **************************/

	public void propertyChanged() {}
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors er){}

	/************							SVG							*******************/
	
	public void initSVGRenderer() 
	{
		IopenVBBSVG iSVG = getSVG();
		// The path joins the SVG folder and getSVGFile(), giving a path ending in
		// "/JobotJnrSim.svg".
		String filePath = iSVG.getSVGPath() + "/" + getSVGFile();
		// The robot is the base name's group, "JobotJnrRescue"; the field draws its own group.
		IopenVBBXMLDOMNode robot = iSVG.createGroup(filePath, getRobotBaseName());
		iSVG.setPassiveGraphic(robot);
	}


	/************                   NAMING                     *************************/
	
	public String getRobotBaseName() { return "JobotJnrRescue"; }

	/************                    PINS                    **************************/

	public void sweepPins() {}
	/**
	 * With zero pins, wirePins and sweepPins have nothing to connect; wirePins creates no physics
	 * chassis either.
	 */
	public int getPinCount() {return 0;}

	/************                 SIM DISPATCH                   **************************/

	public String getSVGFile() { return "JobotJnrSim.svg";}

	// ROBOT DISPATCHES THIS TIME SLICE, THEN RETURNS THE NEXT EXPECTED SCHEDULE
	public double step(double elapsedTime) {return STEP_NEVER_CHANGES;}

}// END CLASS JELLOBOT
