package org.jaldeLin.robotKit.roboCupJnr.world.objects;

import com.eltavan.ode.RobotSimWorld;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class SoccerBall extends JaldeLinComponent
{	
	IopenVBBSVGFrame frame;
	public SoccerBall() {}
	
	//********************		SIMULATION WIRING HOOKS  			**********************************************************/
		
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) 
	{
		// ASK THE XML HOOK FOR SIM PARAMETER
		int left = Integer.parseInt(getProperties().getNamedProperty("left").getValue());
		// Both values must parse as whole numbers; text such as 12.5 makes Integer.parseInt throw
		// NumberFormatException, so createBall is never reached.
		int top  = Integer.parseInt(getProperties().getNamedProperty("top").getValue()); 

		// ADD THE PHYSICS REPRESENTATION TO THE SIMULATION
		RobotSimWorld.getSim().createBall(left, top, 10.0f);
	}

	//********************		SIMULATION RENDERER HOOKS  			**********************************************************/

	public void initSVGRenderer() 
	{
		// create a new group node
		IopenVBBSVG iSVG = getSVG();
		// The group id "rcrjnr-world-SOCCERBALL" comes from RCRJNR-World.svg, the same file Cup
		// uses, so both ids must stay distinct there.
		IopenVBBXMLDOMNode rootGraphicNodeResult = iSVG.createGroup(iSVG.getSVGPath() + "/RCRJNR-World.svg", "rcrjnr-world-SOCCERBALL");
		iSVG.setPassiveGraphic(rootGraphicNodeResult);
	}



}// END CLASS
