/*
 * Draws a roboBrix gripper: adds a label and black block to the base pin-out group. It then loads
 * the base, upper and lower jaw graphics from roboBrix.svg into frames. The two jaw frames are
 * made through the base frame's own createFrame, after the base has been moved and turned by -80
 * degrees.
 */
package org.jaldeLin.sim.components.roboBrix;

import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;

public class Gripper extends RoboBrix {

	IopenVBBSVGFrame myUpperGripper;
	IopenVBBSVGFrame myLowerGripper;
	IopenVBBSVGFrame myBase;

	public void draw() {
		
		
	}

	public void dataAvailable() {}


	public void initSVGRenderer(IopenVBBSVG renderer, IopenVBBXMLDOMNode pinOut) {
		
		pinOut.appendChild(renderer.createText(28, 60, "arial", 10, "yellow", "roboBrix Gripper"));
		pinOut.appendChild(renderer.createRectangle(50, -50, 50, 100, "black", "black"));
		renderer.setActiveGraphic(pinOut);
		
		String myProjectPath = renderer.getSVGPath();

		IopenVBBXMLDOMNode gripperBase = renderer.createGroup(myProjectPath + "/roboBrix.svg", "gripper-base");

		myBase = renderer.createFrame();
		myBase.translate(75, -50);
		myBase.rotate(-80);
		myBase.append(gripperBase);
		
		IopenVBBXMLDOMNode gripperUpper = renderer.createGroup(myProjectPath + "/roboBrix.svg", "gripper-upper");

		myUpperGripper = myBase.createFrame();
		myUpperGripper.append(gripperUpper);

		IopenVBBXMLDOMNode gripperLower = renderer.createGroup(myProjectPath + "/roboBrix.svg", "gripper-lower");

		myLowerGripper = myBase.createFrame();
		myLowerGripper.append(gripperLower);

		// The jaws sit 25 units right of their frame origin, the lower one 25 down and the upper
		// one 25 up, mirroring each other.
		myLowerGripper.translate(25, 25);
		
		myUpperGripper.translate(25, -25);
	}
	
}
