/*
 * Simulates a fourteen-pin package of four two-input NOR gates. wirePins checks each gate's three
 * pins. Only for a gate whose inputs and output are all wired does it fetch the pins, register the
 * inputs as voltage sinks and the output as a voltage source, and set the gate's flag. sweepPins
 * recomputes every flagged output from its two inputs and ignores the rest, so a board can use any
 * subset of gates.
 */
package org.jaldeLin.sim.components.cmos4000;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class CMOS4001 extends JaldeLinComponent{
	/**
	 * Gate 1 is pins 1 and 2 into 3, gate 2 is 5 and 6 into 4, gate 3 is 8 and 9 into 10, and gate
	 * 4 is 12 and 13 into 11.
	 */
	private final static int CMOS4001_I1 = 1;
	private final static int CMOS4001_I2 = 2;
	private final static int CMOS4001_O1 = 3;
	private final static int CMOS4001_O2 = 4;
	private final static int CMOS4001_I3 = 5;
	private final static int CMOS4001_I4 = 6;
	private final static int CMOS4001_I5 = 8;
	private final static int CMOS4001_I6 = 9;
	private final static int CMOS4001_O3 = 10;
	private final static int CMOS4001_O4 = 11;
	private final static int CMOS4001_I7 = 12;
	private final static int CMOS4001_I8 = 13;
	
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
	IopenVBBVoltage O3;
	IopenVBBVoltage O4;
	/**
	 * A flag stays false both for a gate with no wired pins and for a partially wired one, so
	 * sweepPins only touches fields that wirePins assigned.
	 */
	boolean my1isWired = false;
	boolean my2isWired = false;
	boolean my3isWired = false;
        boolean my4isWired = false;
	
	public CMOS4001(){ ; }

	@Override
	public void wirePins(IopenVBBPortInterface pins, IopenVBBWiringErrors errors) {
		//determine which gates are wired and register their pins
		if ((pins.isAWiredPin( CMOS4001_I1 )) || (pins.isAWiredPin( CMOS4001_I2 )) || (pins.isAWiredPin( CMOS4001_O1 )))
		{
			// All three pins must be wired together; wiring only pins 1 and 3, for example, falls
			// to the else branch and records a critical error.
			if ((pins.isAWiredPin( CMOS4001_I1 )) && (pins.isAWiredPin( CMOS4001_I2 )) && (pins.isAWiredPin( CMOS4001_O1 )))
			{
				I1 = pins.getPin( CMOS4001_I1 );
				I2 = pins.getPin( CMOS4001_I2 );
				O1 = pins.getPin( CMOS4001_O1 );
				I1.RegisterAsVoltageSink(this);
				I2.RegisterAsVoltageSink(this);
				O1.RegisterAsVoltageSource(this,0);
				my1isWired = true;
			} else {
				errors.addCriticalError("CMOS 4001 NOR Gate 1 is only partially wired");
				my1isWired = false;
			}
		}
		if ((pins.isAWiredPin( CMOS4001_I3 )) || (pins.isAWiredPin( CMOS4001_I4 )) || (pins.isAWiredPin( CMOS4001_O2 )))
		{
			if ((pins.isAWiredPin( CMOS4001_I3 )) && (pins.isAWiredPin( CMOS4001_I4 )) && (pins.isAWiredPin( CMOS4001_O2 )))
			{
				I3 = pins.getPin( CMOS4001_I3 );
				I4 = pins.getPin( CMOS4001_I4 );
				O2 = pins.getPin( CMOS4001_O2 );
				I3.RegisterAsVoltageSink(this);
				I4.RegisterAsVoltageSink(this);
				O2.RegisterAsVoltageSource(this,0);
				my2isWired = true;
			} else {
				errors.addCriticalError("CMOS 4001 NOR Gate 2 is only partially wired");
				my2isWired = false;
			}
		}
		if ((pins.isAWiredPin( CMOS4001_I5 )) || (pins.isAWiredPin( CMOS4001_I6 )) || (pins.isAWiredPin( CMOS4001_O3 )))
		{
			if ((pins.isAWiredPin( CMOS4001_I5 )) && (pins.isAWiredPin( CMOS4001_I6 )) && (pins.isAWiredPin( CMOS4001_O3 )))
			{
				I5 = pins.getPin( CMOS4001_I5 );
				I6 = pins.getPin( CMOS4001_I6 );
				O3 = pins.getPin( CMOS4001_O3 );
				I5.RegisterAsVoltageSink(this);
				I6.RegisterAsVoltageSink(this);
				O3.RegisterAsVoltageSource(this,0);
				my3isWired = true;
			} else {
				errors.addCriticalError("CMOS 4001 NOR Gate 3 is only partially wired");
				my3isWired = false;
			}
		}
                // Gate 4 follows the same all-or-nothing rule as the three gates above.
                if ((pins.isAWiredPin( CMOS4001_I7 )) || (pins.isAWiredPin( CMOS4001_I8 )) || (pins.isAWiredPin( CMOS4001_O4 )))
		{
			if ((pins.isAWiredPin( CMOS4001_I7 )) && (pins.isAWiredPin( CMOS4001_I8 )) && (pins.isAWiredPin( CMOS4001_O4 )))
			{
				I7 = pins.getPin( CMOS4001_I7 );
				I8 = pins.getPin( CMOS4001_I8 );
				O4 = pins.getPin( CMOS4001_O4 );
				I7.RegisterAsVoltageSink(this);
				I8.RegisterAsVoltageSink(this);
				O4.RegisterAsVoltageSource(this,0);
				my4isWired = true;
			} else {
				errors.addCriticalError("CMOS 4001 NOR Gate 4 is only partially wired");
				my4isWired = false;
			}
		}
	}

	@Override
	public void initSVGRenderer(){
    	IopenVBBSVG graphic = getSVG();
		// The package graphic comes from the shared CMOS4000.svg file, selected by the group id
		// 4001, and is set as a passive graphic.
		IopenVBBXMLDOMNode myPinout = graphic.createGroup(graphic.getSVGPath() + "\\" + "CMOS4000.svg" , "4001" );
		graphic.setPassiveGraphic(myPinout);
	}

	@Override
	public void sweepPins() {
		// Each output is true only when both of its inputs are false; for example, I1 false and I2
		// true gives O1 false.
		if(my1isWired)
			O1.setBooleanVoltage(!I1.getBooleanVoltage() &&
								 !I2.getBooleanVoltage());
		if(my2isWired)
			O2.setBooleanVoltage(!I3.getBooleanVoltage() &&
					 			 !I4.getBooleanVoltage());
		if(my3isWired)
			O3.setBooleanVoltage(!I5.getBooleanVoltage() &&
								 !I6.getBooleanVoltage());
                if(my4isWired)
			O4.setBooleanVoltage(!I7.getBooleanVoltage() &&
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
