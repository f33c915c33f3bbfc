/*
 * Simulates a fourteen-pin package of two four-input NOR gates. For each gate, wirePins requires
 * all five of its pins to be wired before fetching them. It then registers the four inputs as
 * voltage sinks and the output as a voltage source and sets the gate's flag; partial wiring
 * instead adds a critical error. sweepPins then writes the output of each flagged gate.
 */
package org.jaldeLin.sim.components.cmos4000;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class CMOS4002 extends JaldeLinComponent{
	/**
	 * Gate 1 reads pins 2 to 5 and drives pin 1; gate 2 reads pins 9 to 12 and drives pin 13.
	 */
	private final static int CMOS4002_O1 = 1;
	private final static int CMOS4002_I1 = 2;
	private final static int CMOS4002_I2 = 3;
	private final static int CMOS4002_I3 = 4;
	private final static int CMOS4002_I4 = 5;
	private final static int CMOS4002_I5 = 9;
	private final static int CMOS4002_I6 = 10;
	private final static int CMOS4002_I7 = 11;
	private final static int CMOS4002_I8 = 12;
	private final static int CMOS4002_O2 = 13;
	
	IopenVBBVoltage I1;
	IopenVBBVoltage I2;
	IopenVBBVoltage I3;
	IopenVBBVoltage I4;
	IopenVBBVoltage I5;
	IopenVBBVoltage I6;
	IopenVBBVoltage I7;
	IopenVBBVoltage I8;
	IopenVBBVoltage O1;
	IopenVBBVoltage O2;
	/**
	 * Each flag stays false until wirePins finds every pin of its gate wired; an untouched gate
	 * stays false and produces no error.
	 */
	boolean my1isWired = false;
	boolean my2isWired = false;
	
	public CMOS4002(){ ; }

	@Override
	public void wirePins(IopenVBBPortInterface pins, IopenVBBWiringErrors errors) {
		//determine which gates are wired and register their pins
		if ((pins.isAWiredPin( CMOS4002_I1 )) || (pins.isAWiredPin( CMOS4002_I2 )) || (pins.isAWiredPin( CMOS4002_I3 ))|| (pins.isAWiredPin( CMOS4002_I4 ))|| (pins.isAWiredPin( CMOS4002_O1 )))
		{
			// This test is reached only when at least one of the five pins is wired, so it
			// separates a full hookup from a partial one.
			if ((pins.isAWiredPin( CMOS4002_I1 )) && (pins.isAWiredPin( CMOS4002_I2 )) && (pins.isAWiredPin( CMOS4002_I3 ))&& (pins.isAWiredPin( CMOS4002_I4 ))&& (pins.isAWiredPin( CMOS4002_O1 )))
			{
				I1 = pins.getPin( CMOS4002_I1 );
				I2 = pins.getPin( CMOS4002_I2 );
				I3 = pins.getPin( CMOS4002_I3 );
				I4 = pins.getPin( CMOS4002_I4 );
				O1 = pins.getPin( CMOS4002_O1 );
				I1.RegisterAsVoltageSink(this);
				I2.RegisterAsVoltageSink(this);
				I3.RegisterAsVoltageSink(this);
				I4.RegisterAsVoltageSink(this);
				O1.RegisterAsVoltageSource(this,0);
				my1isWired = true;
			} else {
				errors.addCriticalError("CMOS 4002 NOR Gate 1 is only partially wired");
				my1isWired = false;
			}
		}
		if ((pins.isAWiredPin( CMOS4002_I5 )) || (pins.isAWiredPin( CMOS4002_I6 )) || (pins.isAWiredPin( CMOS4002_I7 ))|| (pins.isAWiredPin( CMOS4002_I8 ))|| (pins.isAWiredPin( CMOS4002_O2 )))
		{
			if ((pins.isAWiredPin( CMOS4002_I5 )) && (pins.isAWiredPin( CMOS4002_I6 )) && (pins.isAWiredPin( CMOS4002_I7 ))&& (pins.isAWiredPin( CMOS4002_I8 ))&& (pins.isAWiredPin( CMOS4002_O2 )))
			{
				I5 = pins.getPin( CMOS4002_I5 );
				I6 = pins.getPin( CMOS4002_I6 );
				I7 = pins.getPin( CMOS4002_I7 );
				I8 = pins.getPin( CMOS4002_I8 );
				O2 = pins.getPin( CMOS4002_O2 );
				I5.RegisterAsVoltageSink(this);
				I6.RegisterAsVoltageSink(this);
				I7.RegisterAsVoltageSink(this);
				I8.RegisterAsVoltageSink(this);
				O2.RegisterAsVoltageSource(this,0);
				my2isWired = true;
			} else {
				errors.addCriticalError("CMOS 4002 NOR Gate 2 is only partially wired");
				my2isWired = false;
			}
		}
	}

	@Override
	public void initSVGRenderer(){
    	IopenVBBSVG graphic = getSVG();
		// Loads group 4002 from the shared CMOS4000.svg file as a passive graphic.
		IopenVBBXMLDOMNode myPinout = graphic.createGroup(graphic.getSVGPath() + "\\" + "CMOS4000.svg" , "4002" );
		graphic.setPassiveGraphic(myPinout);
	}

	@Override
	public void sweepPins() {
		// The output goes true only when all four inputs are false; a single true input, such as
		// I3, forces O1 false.
		if(my1isWired)
			O1.setBooleanVoltage(!I1.getBooleanVoltage() &&
								 !I2.getBooleanVoltage() &&
								 !I3.getBooleanVoltage()&&
								 !I4.getBooleanVoltage());
		// Gate 2 applies the same rule to I5 through I8 and writes O2 only if its flag is set.
		if(my2isWired)
			O2.setBooleanVoltage(!I5.getBooleanVoltage() &&
								 !I6.getBooleanVoltage() &&
								 !I7.getBooleanVoltage() &&
								 !I8.getBooleanVoltage());
	}

	@Override
	public int getPinCount() {
		return 14;
	}
	public double step(double d){
		return STEP_NEVER_CHANGES;
	}
}
