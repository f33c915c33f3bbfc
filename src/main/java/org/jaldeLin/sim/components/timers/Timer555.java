package org.jaldeLin.sim.components.timers;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBProperty;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/*
	* Simple software timer component, not a hardware interface
	*/

public class Timer555 extends JaldeLinComponent {

	// Property names and default values
	private static double DEFAULT_PERIOD = 100;
	private static double DEFAULT_DUTY = 0.5;
	private static double DEFAULT_UNIT = 0.001;
	private static String PROPERTY_PERIOD = "Period";
	private static String PROPERTY_DUTY = "Duty";
	private static String PROPERTY_UNIT = "Unit";

	// Single pin output on GPIO
	IopenVBBVoltage myOutputPin;
	// Is pin wired in?
	boolean myIsWired = false;
	// Current state
	boolean myOutputState = false;
	// Current timers etc
	double myHighPeriod = DEFAULT_PERIOD * DEFAULT_DUTY;
	/**
	 * Until propertyChanged runs, each half lasts 100 * 0.5 = 50 in raw units.
	 */
	double myLowPeriod = DEFAULT_PERIOD * DEFAULT_DUTY;
	double myDuty = DEFAULT_DUTY;
	double myElapsedTime = 0;

	// Wire up the GPIO
	public void wirePins(IopenVBBPortInterface myPorts,
			IopenVBBWiringErrors myWireErrors) {

		// Which pin we are connected to
		myOutputPin = myPorts.getPin(1);
		// Is this wired?
		if (myOutputPin != null) {
			// Set ourselves in relation to the pin
			myOutputPin.RegisterAsVoltageSource(this, 0);
			// The pin is claimed as a source at 0, matching the initial LOW state.
			myIsWired = true;
		} else {
			myIsWired = false;
		}

	}

	// Create out properties
	public void initialise() {

		// The option lists make the allowed values available to a GUI element
		
		// Set up property for the period
		IopenVBBProperty p = this.getProperties().createProperty(PROPERTY_PERIOD);
		p.setDescription("Period");
		p.getOptions().AddItem("1");
		p.getOptions().AddItem("2");
		p.getOptions().AddItem("5");
		p.getOptions().AddItem("10");
		p.getOptions().AddItem("20");
		p.getOptions().AddItem("50");
		p.getOptions().AddItem("100");
		p.getOptions().AddItem("200");
		p.getOptions().AddItem("500");
		p.setValue("100");
		this.getProperties().add(p);
		
		// Set up property for the period units
		p = this.getProperties().createProperty(PROPERTY_UNIT);
		p.setDescription("The multiplier for period");
		p.getOptions().AddItem("ns");
		p.getOptions().AddItem("us");
		p.getOptions().AddItem("ms");
		p.getOptions().AddItem("s");
		p.setValue("ms");
		this.getProperties().add(p);

		// Set up property for the duty ratio
		p = this.getProperties().createProperty(PROPERTY_DUTY);
		p.setDescription("The duty ratio, 0 is always LOW, 1 is always HIGH");
		p.getOptions().AddItem("0");
		p.getOptions().AddItem(".25");
		p.getOptions().AddItem(".5");
		p.getOptions().AddItem(".75");
		p.getOptions().AddItem("1");
		p.setValue(".5");
		this.getProperties().add(p);

	}

	// Work out the period
	private double getPeriodUnit() {
		// Work out the period unit
		String myTimeUnit = getPropertyValueString(PROPERTY_UNIT, "ms");
		// Get it
		switch (myTimeUnit.charAt(0)) {
		// Only the first character is tested, so "ms" and "m" both mean milliseconds; an unlisted
		// first letter counts as seconds.
		case 's':
			return 1;
		case 'm':
			// Millisecond
			return 0.001;
		case 'u':
			// Microsecond
			return 0.000001;
		case 'n':
			// Nanosecond
			return 0.000000001;
		default:
			// Secods by default
			return 1;
		}

	}

	/**
	 * Worked example: Period 100, Unit "ms", Duty .25 gives T = 100 * 0.001 = 0.1 s, HIGH for
	 * 0.025 s and LOW for 0.075 s. Duty 0 makes the HIGH half zero long and duty 1 makes the LOW
	 * half zero long.
	 */
	public void propertyChanged() {

		// Get the duty
		myDuty = getPropertyValueDouble(PROPERTY_DUTY, DEFAULT_DUTY);
		// Get the period
		double T = (getPropertyValueDouble(PROPERTY_PERIOD, DEFAULT_PERIOD) * getPeriodUnit());
		// Check for ranges in the duty
		if (myDuty < 0 || myDuty > 1) {
			// Out of range, fall back to the defaults
			myHighPeriod = DEFAULT_DUTY * DEFAULT_PERIOD * DEFAULT_UNIT;
			// An out-of-range duty sets both halves to 100 * 0.5 * 0.001 = 0.05 s.
			myLowPeriod = DEFAULT_DUTY * DEFAULT_PERIOD * DEFAULT_UNIT;
		} else {
			// Recalculate the time
			myHighPeriod = T * myDuty;
			myLowPeriod = T * (1 - myDuty);
		}

	}

	// Render using SVG
	public void initSVGRenderer() {

		// Create a passive object drawn as a plain box
		PassiveChip myPinout = new PassiveChip();

		myPinout.beginSVG("555", 1, 8, 6 , 10);

		// Add the pins
		myPinout.addPin("CK",
				4,
				1,
				1 // Pin number
		);

		// Internally get the composite SVG and apply it
		// to the current
		myPinout.submitSVG(this.getSVG());
	}

	// Update the pins against hardware pin configurations
	public void sweepPins() {
		// We don't respond to any input from our pins
	}

	// Get the number of pins that can be wired
	public int getPinCount() {
		return 1;
	}

	// Step functions performs a change
	public double step(double elapsedTime) {

		if (myIsWired) {
			// myElapsedTime holds the time left in the current half and counts down. It starts at
			// 0, so the first step flips the output to HIGH.
			myElapsedTime -= elapsedTime;
			// Handle zero time changes
			if (myElapsedTime <= 0) {
				// Set state
				myOutputState = !myOutputState;
				// Set elapsed time
				if (myOutputState) {
					// A reload of 0 is returned as is, so the simulator steps again at once and
					// the output flips straight back.
					myElapsedTime = myHighPeriod;
				} else {
					// Any overshoot past zero is dropped, so the new half starts at its full
					// length.
					myElapsedTime = myLowPeriod;
				}
				// Set the voltage on out pin
				myOutputPin.setBooleanVoltage(myOutputState);

			}
			// Return to the simulator any processing required
			return myElapsedTime;
		} else {
			// We are no longer wired? So cannot simulate
			return STEP_NEVER_CHANGES;
		}
	}
}
