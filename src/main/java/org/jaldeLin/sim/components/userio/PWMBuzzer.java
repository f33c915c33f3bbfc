package org.jaldeLin.sim.components.userio;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBSVGFrame;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class PWMBuzzer extends JaldeLinComponent {
    private static final int FREQUENCY_RESOLUTION = 10;
	private int myX = 0;
    private int myY = 0;
    
    IopenVBBSVGFrame myON;
    IopenVBBSVGFrame myOff;
    IopenVBBXMLDOMNode myPinout;
    
    IopenVBBVoltage myInputPin;
    
    double myElapsedTime;
    int myCurrentFrequency;

    public PWMBuzzer() {
    }


    public PWMBuzzer(int x, int y) {
        this.myX = x;
        this.myY = y;
    }

    /**
     * Wire pins
     */
    public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
        // If pin 1 is unwired, myInputPin stays null and sweepPins does nothing.
        if (portInterface.getPin(1) != null) {
            myInputPin = portInterface.getPin(1);
            myInputPin.RegisterAsVoltageSink(this);
        }
    }
    
    
    /**
     * Draw SVG
     */
    public void draw() {
    }

    /**
     * Create SVG
     */
    public void createStaticGraphic(IopenVBBSVG svg, IopenVBBXMLDOMNode pinout, boolean createPins) {
        pinout.appendChild(svg.createCircle(myX, myY, 28, "black"));
        pinout.appendChild(svg.createCircle(myX, myY, 21, "blue"));
        pinout.appendChild(svg.createCircle(myX, myY, 7, "white"));

        if (createPins) {
            pinout.appendChild(svg.createPinCircle(myX, myY + 56, 3, 1));
            pinout.appendChild(svg.createText(myX - 10.5f, myY + 42, "Arial", 10, "black", "BUZ"));
        }
    }

    public void initSVGRenderer() {
        IopenVBBSVG svg = getSVG();
        myPinout = svg.createGroup();
        // Unlike the keyboard, the buzzer draws its pin and label and becomes the active graphic.
        createStaticGraphic(svg, myPinout, true);
        svg.setActiveGraphic(myPinout);
    }

    /**
     * Return the number of pins for this component
     */
    public int getPinCount() {
        return 1;       
    }

    /**
     * Delegate function for the open APIs step call.
     * @param timeStep the elapsed time
     * @return next Event in seconds from now, -1 for don't set and schedule
     */
    public double step(double timeStep) {
    	// myElapsedTime counts seconds since the last falling edge on the input, or since start if
    	// none occurred.
    	myElapsedTime += timeStep;
        // Per the step contract, asks to be stepped again one second from now.
        return 1;
    }

    /**
     * We do not want to write to pins that are being rippedUp.
     */
    public void ripUp() {
    }

    /**
     * On a falling edge of the input pin, play the tone of the time since the last one if it
     * changed, and restart the elapsed time.
     */
    public void sweepPins() {
    	// A falling edge restarts the elapsed time, so it measures time since the latest falling
    	// edge.
    	if (myInputPin != null) {
    		if (myInputPin.isFallingEdge()) {
    			int frequency = (int) Math.round(1 / (myElapsedTime * FREQUENCY_RESOLUTION)) * FREQUENCY_RESOLUTION;
    			if (frequency != myCurrentFrequency) {
    				myCurrentFrequency = frequency;
    				if (getExec() != null) getExec().playTone(frequency);
    			}
    			myElapsedTime = 0d;
    		}
    		myInputPin.isRisingEdge();
    	}
    }

  
}
