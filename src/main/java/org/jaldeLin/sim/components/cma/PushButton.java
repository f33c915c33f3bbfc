/*
 * Models a two-pin switch toggled by mouse clicks: each click flips myOn and, when both pins
 * exist, either joins pin 1 to pin 2 or breaks that join. initSVGRenderer must run before a click
 * on a wired button, because mouseClicked then shows or hides the off overlay that it creates.
 */
package org.jaldeLin.sim.components.cma;

import org.jaldeLin.graphics.svg.event.MouseEvent;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class PushButton extends JaldeLinComponent {

	//	init pins
	int myPinCount = 2;
	IopenVBBXMLDOMNode myPinout;
	IopenVBBSVGFrame myLightFrame;

	// init connections
	IopenVBBVoltage 	myA, myB;

	private boolean myOn = false;
	// property vars
	String prefix = "R";

	public PushButton() { }

	public void wirePins(IopenVBBPortInterface pins , IopenVBBWiringErrors errors  )
	{
		myA = pins.getPin( 1 );
		myB = pins.getPin( 2 );
	}

	@Override
	public double step(double time){
		return 0.1;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The flag flips before the null check, so clicks on an unwired button still change the
		// state that a later click acts on.
		myOn = !myOn;
		if (myA == null || myB == null) return;
        if (myOn){
            myA.makeJoin(myB);
        } else {
            myA.breakJoin(myB);
        }
        // The off overlay is visible exactly while the button is off, which agrees with its
        // initial visibility of true while myOn starts false.
        myLightFrame.setVisible(!myOn);
	}

	@Override
	public void initSVGRenderer(){
		IopenVBBSVG graphic = getSVG();
        String Path = graphic.getSVGPath();

        myPinout = graphic.createGroup(Path + "/" + "CoachLab.svg" , "COACH-SWITCH" );
        graphic.setActiveGraphic( myPinout );

        myLightFrame = graphic.createFrame();
        myLightFrame.append( graphic.createGroup( Path + "/" + "CoachLab.svg" , "COACH-SWITCH-OFF" ) );
        myLightFrame.setVisible( true );
	}

        @Override
    public void sweepPins() {}

        @Override
    public int getPinCount() {
        return 2;
    }



}
