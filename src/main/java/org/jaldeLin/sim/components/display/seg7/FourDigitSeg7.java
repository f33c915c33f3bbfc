/*
 * Simulated four digit seven segment display driven by nine pins. wirePins fetches the pins and
 * registers this component as their voltage sink, and initSVGRenderer draws the board and creates
 * four Seg7Graphic digits. sweepPins reads the pin levels and draws a binary coded digit on each
 * selected position. Both wirePins and initSVGRenderer must run before sweepPins, which indexes
 * myPins and myDigits without null checks.
 */
package org.jaldeLin.sim.components.display.seg7;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVMStick.display.Seg7Graphic;

public class FourDigitSeg7 extends JaldeLinComponent {
    /**
     * Pins are numbered 1 to 30 though only the nine in myPinMap are used; myPins is sized 31 so a
     * pin number indexes it directly.
     */
    private static int mypinCount=30;

    int [] myPinMap = {15,22,21,20,19,30,29,28,27};
    IopenVBBVoltage [] myPins;
    Seg7Graphic [] myDigits;
    int myDisplay;
	boolean myWired;

	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
		myWired = false;
        // The pins are fetched only when all nine are wired; partial wiring is a critical error,
        // and no wiring at all is only a suggestion.
        if (portInterface.isAnyWiredPins(myPinMap)) {
        	if (portInterface.isAllWiredPins(myPinMap)) {
        		myWired =true;
        		myPins = new IopenVBBVoltage[mypinCount+1];
        		for (int i = 1;i<=mypinCount;i++){
        			switch (i) {
        			case 15:
        			case 19:
        			case 20:
        			case 21:
        			case 22:
        			case 27:
        			case 28:
        			case 29:
        			case 30:
        				myPins[i] = portInterface.getPin(i);
        				myPins[i].RegisterAsVoltageSink(this);
        				break;
        			}
        		}
        	} else {
        		errors.addCriticalError("FourDigitSeg7 requires all pins to be wired");
        	}
        } else{
        	errors.addSuggestion("FourDigitSeg7 is not wired");
        }
	}

	public void initSVGRenderer() {
		        IopenVBBSVG svg = getSVG();
        IopenVBBXMLDOMNode myPinout = svg.createGroup();
        for (int i=1;i<=mypinCount;i++){
            switch (i) {
                case 15:
                case 19:
                case 20:
                case 21:
                case 22:
                case 27:
                case 28:
                case 29:
                case 30:
                    // Each used pin gets a line at x = 14 times its number, e.g. pin 15 at 210.
                    myPinout.appendChild(svg.createPinLine(14.0f*i,14.0f,14.0f*i,0.0f,i));
                break;
            }
        }
        myPinout.appendChild(svg.createRectangle(-7.0f, -142.0f, 448.0f, 142.0f, "yellow", "darkgreen"));
        myPinout.appendChild(svg.createRectangle(0.0f, -132.0f, 434.0f, 112.0f, "green", "black"));
        myPinout.appendChild(svg.createText(0.0f,-8.0f, "courier new",8,"yellow","ujSTICK - FourDigitSeg7"));
        svg.setActiveGraphic(myPinout);
		myDigits = new Seg7Graphic[4];
		for (int i=0;i<4;i++){
			// Digit 0 sits rightmost at x 336 and each next digit 112 further left, so digit 3 is
			// at 0.
			myDigits[i] = new Seg7Graphic(svg,336-112*i,-20,1.0f);
		}	
	}
	
	// binary coded digit read from pins 30 (lsb) to 27 (msb)
	private char getDigit() {
		char digit = 0;
		// Pin weights add up, e.g. pins 30 and 28 high with the others low give 1 + 4 = 5.
		if (myPins[30].isHigh()) digit++;
		if (myPins[29].isHigh()) digit+=2;
		if (myPins[28].isHigh()) digit+=4;
		if (myPins[27].isHigh()) digit+=8;
		return digit;
	}   

	public void sweepPins() {
		char digit;
		// Pin 15 low enables the display, and pins 22, 21, 20 and 19 low select digits 0 to 3.
		// Several selected digits show the same value at once, and unselected digits keep their
		// last drawing.
		if (myPins[15].isLow()) {
			digit = getDigit();
			if (myPins[22].isLow()) {
				myDigits[0].drawCBD(digit);
			}
			if (myPins[21].isLow()) {
				myDigits[1].drawCBD(digit);
			}
			if (myPins[20].isLow()) {
				myDigits[2].drawCBD(digit);
			}
			if (myPins[19].isLow()) {
				myDigits[3].drawCBD(digit);
			}
		}
	}

	public int getPinCount() {
		return mypinCount;
	}

 	/**
 	 * Returns -1 for any elapsed time.
 	 */
 	public double step (double elapsedTime) {
 		return -1;
 	}

}
