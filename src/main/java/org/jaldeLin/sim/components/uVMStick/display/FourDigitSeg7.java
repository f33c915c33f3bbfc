/*
 * Simulates a four-digit seven-segment display driven by nine pins: a four-bit value on pins 30
 * (bit 0) to 27 (bit 3), an enable on pin 15, and one select per digit on pins 22 to 19. wirePins
 * registers as voltage sink only when all nine pins are wired. initSVGRenderer draws the board and
 * builds the four digits, and sweepPins writes the value into every selected digit. The display
 * changes only on pin sweeps, so step reports that it never needs timed updates.
 */
package org.jaldeLin.sim.components.uVMStick.display;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class FourDigitSeg7 extends JaldeLinComponent {
	private static int mypinCount = 30;
	int myPinMap[] = { 15, 22, 21, 20, 19, 30, 29, 28, 27 };
	IopenVBBVoltage myPins[];
	Seg7Graphic[] myDigits;
	int myDisplay;
	boolean myWired;
	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors warnings) {
		myWired = false;
		if (portInterface.isAnyWiredPins(myPinMap)) {
			if (portInterface.isAllWiredPins(myPinMap)) {
				myWired = true;
				// Sized pin count plus one so pin numbers 1 to 30 index the array directly; unused
				// slots stay null.
				myPins = new IopenVBBVoltage[mypinCount + 1];
				for (int i = 1; i <= mypinCount; i++) {
					switch (i) {
					case 15:
					case 22:
					case 21:
					case 20:
					case 19:
					case 30:
					case 29:
					case 28:
					case 27:
						myPins[i] = portInterface.getPin(i);
						myPins[i].RegisterAsVoltageSink(this);
						break;
					default:
						break;
					}
				}
			} else {
				// Partial wiring is a critical error, while no wiring at all is only a suggestion.
				warnings.addCriticalError("FourDigitSeg7 requires all pins to be wired");
			}
		} else {
			warnings.addSuggestion("FourDigitSeg7 is not wired");
		}
	}
	
	public void initSVGRenderer() {
		IopenVBBSVG svg = getSVG();
		IopenVBBXMLDOMNode myPinout = svg.createGroup();
		for (int i = 1; i <= mypinCount; i++) {
			switch (i) {
			case 15:
			case 22:
			case 21:
			case 20:
			case 19:
			case 30:
			case 29:
			case 28:
			case 27:
				// Each of the nine pins gets a lead at x = GRIDSIZE times its pin number.
				myPinout.appendChild(svg.createPinLine(GRIDSIZE * i, GRIDSIZE, GRIDSIZE * i, 0, i));
				break;
			default:
				break;
			}
		}
		
		myPinout.appendChild(svg.createRectangle(-7,-142,448,142,"yellow","darkgreen"));
		myPinout.appendChild(svg.createRectangle(0,-132,434,112,"green","black"));
		myPinout.appendChild(svg.createText(0,-8,"courier new",8,"yellow","ujSTICK - FourDigitSeg7"));
		
		svg.setActiveGraphic(myPinout);
		
		myDigits = new Seg7Graphic[4];
		for (int i = 0; i < 4; i++) {
			// Digits sit at x = 336, 224, 112 and 0, so digit 0, selected by pin 22, is drawn
			// rightmost.
			myDigits[i] = new Seg7Graphic(svg, 336 - i * 112, -20);	
		}
	}
	
	/**
	 * Builds the value from the pin levels; for example, pins 30 and 28 high with 29 and 27 low
	 * give 1 + 4 = 5.
	 */
	private char getDigit() {
		char result = 0;
		if (myPins[30].isHigh()) {
			result += 1;
		}
		if (myPins[29].isHigh()) {
			result += 2;
		}
		if (myPins[28].isHigh()) {
			result += 4;
		}
		if (myPins[27].isHigh()) {
			result += 8;
		}
		return result;
	}
	
	/**
	 * Relies on wirePins having wired all pins and on initSVGRenderer having built myDigits. Low
	 * levels are active: with pin 15 low, every digit whose select pin is low shows the same
	 * value. Values 10 to 15 blank the digit, because Seg7Graphic maps only 0 to 9.
	 */
	public void sweepPins() {
        if (myPins[15].isLow()) {
            char digit = getDigit();
            if (myPins[22].isLow()) {
                myDigits[0].draw(digit);
            }
            if (myPins[21].isLow()) {
                myDigits[1].draw(digit);
            }
            if (myPins[20].isLow()) {
                myDigits[2].draw(digit);
            }
            if (myPins[19].isLow()) {
                myDigits[3].draw(digit);
            }
        }
	}

	public int getPinCount() {
		return mypinCount;
	}

	public double step(double elapsedTime) {
		return STEP_NEVER_CHANGES;
	}
}
