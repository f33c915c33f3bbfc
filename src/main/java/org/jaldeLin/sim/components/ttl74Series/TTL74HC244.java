package org.jaldeLin.sim.components.ttl74Series;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Two groups of four buffers, each driven in sweepPins while its enable is low. Enable pin 1 passes
 * inputs 2, 4, 6 and 8 to outputs 18, 16, 14 and 12; enable pin 19 passes inputs 17, 15, 13 and 11
 * to outputs 9, 7, 5 and 3.
 */
public class TTL74HC244 extends JaldeLinComponent {

	// Private constant pin defines for logical
	// code only - see hardware for actual pin-out
	private final static int TTL74_244_E1 = 1; // Enable Pin ONE
	private final static int TTL74_244_E2 = 19; // Enable Pin TWO
	private final static int TTL74_244_I1 = 2;
	private final static int TTL74_244_I2 = 4;
	private final static int TTL74_244_I3 = 6;
	private final static int TTL74_244_I4 = 8;
	private final static int TTL74_244_I5 = 17;
	private final static int TTL74_244_I6 = 15;
	private final static int TTL74_244_I7 = 13;
	private final static int TTL74_244_I8 = 11;
	private final static int TTL74_244_O1 = 18;
	private final static int TTL74_244_O2 = 16;
	private final static int TTL74_244_O3 = 14;
	private final static int TTL74_244_O4 = 12;
	private final static int TTL74_244_O5 = 9;
	private final static int TTL74_244_O6 = 7;
	private final static int TTL74_244_O7 = 5;
	private final static int TTL74_244_O8 = 3;

	// The device holds two independent groups of four buffers

	// Input / output pin pairs of each buffer
	IopenVBBVoltage[][] myBufferA = new IopenVBBVoltage[4][2];
	IopenVBBVoltage[][] myBufferB = new IopenVBBVoltage[4][2];

	// Is the buffer pair enablers
	IopenVBBVoltage myEnableA = null;
	IopenVBBVoltage myEnableB = null;

	// Status of connections
	boolean[] myAWired = new boolean[4];
	boolean[] myBWired = new boolean[4];

	// Current on/off status of outputs
	boolean myCurrentAOutput = false;
	boolean myCurrentBOutput = false;

	// Map the correct pins against the arrays in a logical way
	// these numbers refer to hardware pins on the simulator
	// NOT the array element values
	int[][] BufferAPinMap = null;
	int[][] BufferBPinMap = null;

	/**
	 * Each row is an {input pin, output pin} pair of hardware numbers; row 0 maps to pins 2 and
	 * 18.
	 */
	public TTL74HC244() {

		// Map logical buffers to real hardware pins
		BufferAPinMap = new int[][] {
				{// Low buffer 1
				TTL74_244_I1, TTL74_244_O1 },
				{// Low buffer 2
				TTL74_244_I2, TTL74_244_O2 },
				{// Low buffer 3
				TTL74_244_I3, TTL74_244_O3 },
				{// Low buffer 4
				TTL74_244_I4, TTL74_244_O4 } };
		BufferBPinMap = new int[][] {
				{// High buffer 5
				TTL74_244_I5, TTL74_244_O5 },
				{// High buffer 6
				TTL74_244_I6, TTL74_244_O6 },
				{// High buffer 7
				TTL74_244_I7, TTL74_244_O7 },
				{// High buffer 8
				TTL74_244_I8, TTL74_244_O8 } };
	}

	// Wire up the GPIO
	@Override
	public void wirePins(IopenVBBPortInterface myPorts,
			IopenVBBWiringErrors myWireErrors) {

		// Reset output status
		myCurrentAOutput = false;
		// Clearing these makes the next LOW enable register the outputs as sources again after
		// rewiring.
		myCurrentBOutput = false;

		myEnableA = wireGroup(myPorts, myWireErrors, BufferAPinMap, myBufferA, myAWired, TTL74_244_E1);
		myEnableB = wireGroup(myPorts, myWireErrors, BufferBPinMap, myBufferB, myBWired, TTL74_244_E2);
	}

	// Wire up one group of four buffers, return its enable pin
	private IopenVBBVoltage wireGroup(IopenVBBPortInterface myPorts,
			IopenVBBWiringErrors myWireErrors, int[][] pinMap,
			IopenVBBVoltage[][] buffer, boolean[] wired, int enablePin) {

		// NOT going to require all pins to be wired, but a used
		// buffer must have both sides wired
		boolean anyWired = false;

		// Map the buffer members to actual hardware pins
		for (int bufferIDX = 0; bufferIDX < 4; bufferIDX++) {

			// Not wired until both sides are found wired again
			wired[bufferIDX] = false;

			// Only check buffers with at least one side wired
			if (myPorts.isAWiredPin(pinMap[bufferIDX][0])
					|| myPorts.isAWiredPin(pinMap[bufferIDX][1])) {

				// Both sides wired?
				if (myPorts.isAWiredPin(pinMap[bufferIDX][0])
						&& myPorts.isAWiredPin(pinMap[bufferIDX][1])) {

					// Must have some wired pins
					anyWired = true;

					// Ok so wire up the buffer
					wired[bufferIDX] = true;

					// Set this up, the output is driven at "runtime"
					// depending on the enable pin
					buffer[bufferIDX][0] = myPorts
							.getPin(pinMap[bufferIDX][0]);
					// The input is a sink only. The output is not claimed here, so it floats until
					// the enable first reads LOW.
					buffer[bufferIDX][0].RegisterAsVoltageSink(this);

					buffer[bufferIDX][1] = myPorts
							.getPin(pinMap[bufferIDX][1]);

				} else {

					// Log this as hardware error
					myWireErrors
							.addWarning("74HC244 Pins "
									+ String
											.valueOf(pinMap[bufferIDX][0])
									+ " or "
									+ String.valueOf(pinMap[bufferIDX][1])
									+ " is not wired correctly");
				}
			}
		}

		// Now the enable pin
		if (myPorts.isAWiredPin(enablePin)) {
			IopenVBBVoltage enable = myPorts.getPin(enablePin);
			enable.RegisterAsVoltageSink(this);
			return enable;
		} else {
			// A half-wired buffer only raises a warning and is not marked wired. A missing
			// enable is critical only when at least one buffer has both sides wired.
			if (anyWired) {
				myWireErrors
						.addCriticalError("74HC244 Pins "
								+ String.valueOf(enablePin)
								+ " enable should be wired if buffer members used");
			}
		}

		return null;
	}

	// Render using SVG
	public void initSVGRenderer() {

		// Rather than use a chip wrapper this will use
		// an XML file containing a graphic

		// Grab the SVG object
		IopenVBBSVG mySVG = this.getSVG();

		// Ask for the group from the SVG file on the host's path
		IopenVBBXMLDOMNode myPinout = mySVG.createGroup(mySVG
				.getSVGPath()
				+ "\\74SERIES.svg", "74HC244");

		// Set this as our internal renderer
		mySVG.setPassiveGraphic(myPinout);

	}

	// Update the pins against hardware pin configurations
	public void sweepPins() {
		myCurrentAOutput = sweepGroup(myEnableA, myBufferA, myAWired, myCurrentAOutput);
		myCurrentBOutput = sweepGroup(myEnableB, myBufferB, myBWired, myCurrentBOutput);
	}

	// Update one group of four buffers, return whether its outputs are driven
	private boolean sweepGroup(IopenVBBVoltage enable,
			IopenVBBVoltage[][] buffer, boolean[] wired, boolean output) {
		// With its enable pin unwired the enable is null and the sweep does nothing.
		if (enable != null) {

			enable.getBooleanVoltage();

			// Low enable acts as pass through
			if (enable.isLow()) {

				// Only dothis once
				if (!output) {

					// Ok so change ourselves to be a voltage source
					// which in turn lets the outputs work
					output = true;
					// The first sweep with enable LOW claims each wired output as a voltage
					// source, seeded with its input's current voltage. Later LOW sweeps only copy
					// the input level across. The flag keeps the claim to once per LOW stretch.
					for (int bufferIDX = 0; bufferIDX < 4; bufferIDX++) {
						// Only update wired buffers
						if (wired[bufferIDX]) {
							// NB We are now the SOURCE of the voltage
							buffer[bufferIDX][1]
									.RegisterAsVoltageSource(this,
											buffer[bufferIDX][0]
													.getVoltage());
						}
					}
				} else {
					// Need to keep the output voltages matched
					for (int bufferIDX = 0; bufferIDX < 4; bufferIDX++) {
						// Only update wired buffers
						if (wired[bufferIDX]) {
							// This follows the input voltage through
							buffer[bufferIDX][1]
									.setBooleanVoltage(buffer[bufferIDX][0]
											.getBooleanVoltage());

						}
					}
				}

			} else {

				// High enable: we are not active so lose ourselves if registered
				if (output) {

					// Set flag
					output = false;

					// Unregister - so output drops to floating
					for (int bufferIDX = 0; bufferIDX < 4; bufferIDX++) {
						// Only update wired buffers
						if (wired[bufferIDX]) {
							// NB We no longer the SOURCE of the voltage
							buffer[bufferIDX][1]
									.UnRegisterAsVoltageSource(this);
						}
					}
				}
			}
		}

		return output;
	}

	// Get the number of pins that can be wired
	public int getPinCount() {
		// The pin constants use numbers 1 to 20.
		return 20;
	}

	// Step functions performs a change
	public double step(double elapsedTime) {

		// No timed behaviour, nothing to schedule
		return STEP_NEVER_CHANGES;
	}
}
