package org.jaldeLin.sim.components.net;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class irda extends JaldeLinComponent {

	/**
	 * Each constructor call overwrites this, so it always holds the most recently built instance.
	 */
	public static irda connect;
	
	private int myPinCount = 2;
	IopenVBBXMLDOMNode myPinout;
	
	
	IopenVBBSVGFrame myTX;
	IopenVBBSVGFrame myRX;
	
	
	public irda( )		{
		connect = this;
	}
	
	public void tx() {
		
	}
	
	public void rx() {
		
	}
	
	public void idle() {
		
	}
	
	public void initialise() {
		
	}
	
	public void propertyChanged() {
		
	}
	
	public void wirePins(IopenVBBPortInterface portInterface,
			IopenVBBWiringErrors errors) {
	}

	public void draw() {
		
		
	}

	public void initSVGRenderer() {
		
		IopenVBBSVG renderer = getSVG();

		myPinout = renderer.createGroup();
		
		// The body is 84 by 56 and centred on the origin, spanning x -42 to 42 and y -28 to 28.
		myPinout.appendChild(renderer.createRectangle(-42f, -28f, 84f, 56f, "darkgrey", "darkgrey"));

		myPinout.appendChild(renderer.createCircle(-21, 0, 14, "darkred"));
		myPinout.appendChild(renderer.createCircle(21, 0, 14, "darkred"));
		// Pin lines run from y 42 up to the body's lower edge at 28; the last argument is the pin
		// number.
		myPinout.appendChild(renderer.createPinLine(-14, 42, -14, 28, 1));
		myPinout.appendChild(renderer.createPinLine(14, 42, 14, 28, 2));
		
		renderer.setActiveGraphic(myPinout);
		
		
		
	}

	private void createColorButtons() {

	}
	
	public void sweepPins() {

	}

	public int getPinCount() {
		return myPinCount;
	}


	public double step(double time) {
		return STEP_NEVER_CHANGES;
	}
}
