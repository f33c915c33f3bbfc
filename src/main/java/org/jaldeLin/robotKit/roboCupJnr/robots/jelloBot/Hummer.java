package org.jaldeLin.robotKit.roboCupJnr.robots.jelloBot;

import com.eltavan.ode.RobotSimWorld;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * THIS CLASS INSTALLS AN XML DRIVEN CHASSIS
 */

public class Hummer extends JaldeLinComponent 
{

	
	
	/********************		SIMULATION WIRING HOOKS  			**********************************************************/
		
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) 
	{
		// SIMPLY make the call to the physics lib to have the robot X model added
		RobotSimWorld.getSim().createRobotChassis("Hummer.x");
	}
	

	/********************		SIMULATION RENDERER HOOKS  			**********************************************************/

	public void initSVGRenderer() 
	{
		// create a new group node
		IopenVBBSVG iSVG = getSVG();
		// The file name and group id are fixed strings here, not from getSVGFile, so renaming the
		// group in JelloBotSim.svg needs a change here too.
		IopenVBBXMLDOMNode rootGraphicNodeResult = iSVG.createGroup(iSVG.getSVGPath() + "/JelloBotSim.svg", "JelloBot-HUMMER");
		iSVG.setPassiveGraphic(rootGraphicNodeResult);
	}

}
