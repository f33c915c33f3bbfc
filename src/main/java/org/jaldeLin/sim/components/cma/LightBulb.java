/*
 * Models a two-pin bulb whose lit overlay shows when its two pins read different boolean voltages.
 * wirePins fetches pins 1 and 2 and registers the bulb as a voltage sink on each pin that is
 * present. initSVGRenderer builds the base graphic and a hidden lit overlay. sweepPins then
 * recomputes the overlay's visibility from the pins.
 */
package org.jaldeLin.sim.components.cma;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class LightBulb extends JaldeLinComponent {

 //	init pins
   int myPinCount = 2;
   IopenVBBXMLDOMNode myPinout;
   IopenVBBSVGFrame myLightFrame;

 // init connections
   IopenVBBVoltage 	myA, myB;

 // property vars
   String prefix = "R";

    public LightBulb() { }

	public void wirePins(IopenVBBPortInterface pins , IopenVBBWiringErrors errors  )
	{
		myA = pins.getPin( 1 );
		myB = pins.getPin( 2 );

		if (myB != null)
			myB.RegisterAsVoltageSink(this);

		if (myA != null)
			myA.RegisterAsVoltageSink(this);
	}

	public void initSVGRenderer() {
		IopenVBBSVG graphic = getSVG();
        String Path = graphic.getSVGPath();

        myPinout = graphic.createGroup(Path + "/" + "CoachLab.svg" , "COACH-LIGHTBULB" );
        graphic.setActiveGraphic( myPinout );

        myLightFrame = graphic.createFrame();
        myLightFrame.append( graphic.createGroup( Path + "/" + "CoachLab.svg" , "COACH-LIGHTBULB-ON" ) );
        // The overlay starts hidden, which matches the unlit result sweepPins gives when a pin is
        // missing or both pins agree.
        myLightFrame.setVisible( false );
	}

    public void sweepPins() {
        // The overlay is lit only when exactly one pin reads true: A true and B false shows it,
        // while both true or both false hide it. initSVGRenderer must have run first, because
        // myLightFrame is dereferenced here.
        myLightFrame.setVisible((myA == null || myB == null) ? false : myA.getBooleanVoltage()^myB.getBooleanVoltage() );
    }

    public int getPinCount() {
        return 2;
    }

    public double step( double d ) {
        return STEP_NEVER_CHANGES;
    }

}
