package org.jaldeLin.sim.components.ttl74Series;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

public class TTL74HC373 extends JaldeLinComponent {

	private final static int TTL74_373_LE = 11; // Latch Enable
	private final static int TTL74_373_OE = 1; // On/off output enable
	private final static int TTL74_373_I0 = 3;
	private final static int TTL74_373_I1 = 4;
	private final static int TTL74_373_I2 = 7;
	private final static int TTL74_373_I3 = 8;
	private final static int TTL74_373_I4 = 13;
	private final static int TTL74_373_I5 = 14;
	private final static int TTL74_373_I6 = 17;
	private final static int TTL74_373_I7 = 18;
	private final static int TTL74_373_O0 = 2;
	private final static int TTL74_373_O1 = 5;
	private final static int TTL74_373_O2 = 6;
	private final static int TTL74_373_O3 = 9;
	private final static int TTL74_373_O4 = 12;
	private final static int TTL74_373_O5 = 15;
	private final static int TTL74_373_O6 = 16;
	private final static int TTL74_373_O7 = 19;
	
	/**
	 * InputMap[i] and OutputMap[i] are data bit i; bit 0 reads pin 3 and appears on pin 2.
	 */
	int[] InputMap = {	TTL74_373_I0, TTL74_373_I1, TTL74_373_I2, TTL74_373_I3, TTL74_373_I4, TTL74_373_I5, TTL74_373_I6, TTL74_373_I7};
	int[] OutputMap = {	TTL74_373_O0, TTL74_373_O1, TTL74_373_O2, TTL74_373_O3, TTL74_373_O4, TTL74_373_O5, TTL74_373_O6, TTL74_373_O7};
	IopenVBBVoltage[] myInput = null;
	IopenVBBVoltage[] myOutput = null;
	IopenVBBVoltage myLatchEnable = null;
	IopenVBBVoltage myOutputEnable = null;
	
	String myDeviceName = "74HC373";
	boolean[] myLatch = new boolean[8];
	
	// Wire up the GPIO
	public void wirePins(IopenVBBPortInterface myPorts,
			IopenVBBWiringErrors myWireErrors) {
		
		// Latch enable is pin 11 and output enable pin 1, both taken separately from the eight
		// data pairs.
		myLatchEnable = myPorts.getPin(TTL74_373_LE);
		myOutputEnable = myPorts.getPin(TTL74_373_OE);
		
		myInput = wirePortPins(InputMap, myPorts, myWireErrors);
		myOutput = wirePortPins(OutputMap,myPorts,myWireErrors);
		myLatchEnable.RegisterAsVoltageSink(this);
		myOutputEnable.RegisterAsVoltageSink(this);
		// A bit with its input or output unwired is left out.
		for (int i = 0; i < 8; i++) {
			if (myInput[i] != null && myOutput[i] != null) {
				myInput[i].RegisterAsVoltageSink(this);
				myOutput[i].RegisterAsVoltageSource(this, IopenVBBVoltage.FLOATING_VOLTAGE);
			}
		}
	} 

	// Render using SVG
	public void initSVGRenderer() {
		
		// Auto-drawn chip outline
		PassiveChip myPinout = new PassiveChip();	
		
		// The chip outline is sized from getPinCount, so both must stay 20 together.
		myPinout.beginSVG(myDeviceName,
						1,
						this.getPinCount(),
						7,
						10); 											// pin size

		// Add the data inputs
		for (int i = 0 ; i < InputMap.length; i++) {
			
			// The position counts down as i rises, so D0 sits at position 8 and D7 at position 1;
			// outputs follow the same order.
			myPinout.addPin("D"+String.valueOf(i),
					1,
					InputMap.length - i,
					InputMap[i] );
			
		}
		
		// Add the outputs
		for (int i = 0 ; i < OutputMap.length; i++) {
			
			myPinout.addPin("O"+String.valueOf(i),
					4,
					OutputMap.length - i,
					OutputMap[i] );
			
		}
		
		// Add the latch
		myPinout.addPin("LA",
				2,
				1,
				TTL74_373_LE );
		
		// Add the OE
		myPinout.addPin("OE",
				2,
				2,
				TTL74_373_OE );
		
		
		// Internally get the composite SVG and apply it
		// to the current 
		myPinout.submitSVG(this.getSVG());

	}

	// Update the pins against hardware pin configurations
	public void sweepPins() {
		// The latch follows the inputs while LE is high and holds them once it is low. OE low
		// drives the latch onto the outputs; OE high leaves them floating.
		for (int i = 0; i < 8; i++) {
			if (myInput[i] != null && myOutput[i] != null) {
				if (myLatchEnable.isHigh())
					myLatch[i] = myInput[i].isHigh();
				if (myOutputEnable.isLow())
					myOutput[i].setBooleanVoltage(myLatch[i]);
				else
					myOutput[i].setVoltage(IopenVBBVoltage.FLOATING_VOLTAGE);
			}
		}
	}

	// Get the number of pins that can be wired
	public int getPinCount() {
		return 20;
	}

	// Step functions performs a change
	public double step(double elapsedTime) {
		return STEP_NEVER_CHANGES;
	}
}
