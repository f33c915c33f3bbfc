/*
 * Simulates a fourteen-pin package with two three-input NOR gates and one inverter. wirePins
 * decides gate by gate whether each gate is fully wired. For a fully wired gate it fetches the
 * pins, registers the inputs as voltage sinks and the output as a voltage source, and records the
 * result in a per-gate flag. sweepPins then drives each flagged output from its inputs, so gates
 * left completely unwired are skipped.
 */
package org.jaldeLin.sim.components.cmos4000;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class CMOS4000 extends JaldeLinComponent{
	/**
	 * These pin numbers are passed to the port interface: gate 1 uses 3, 4 and 5 into 6, gate 2
	 * uses 11, 12 and 13 into 10, and the inverter uses 8 into 9.
	 */
	private final static int CMOS4000_I1 = 3;
	private final static int CMOS4000_I2 = 4;
	private final static int CMOS4000_I3 = 5;
	private final static int CMOS4000_O1 = 6;
	private final static int CMOS4000_I4 = 11;
	private final static int CMOS4000_I5 = 12;
	private final static int CMOS4000_I6 = 13;
	private final static int CMOS4000_O2 = 10;
	private final static int CMOS4000_I7 = 8;
	private final static int CMOS4000_O3 = 9;
	
	IopenVBBVoltage I1;
	IopenVBBVoltage I2;
	IopenVBBVoltage I3;
	IopenVBBVoltage I4;
	IopenVBBVoltage I5;
	IopenVBBVoltage I6;
	IopenVBBVoltage I7;
	IopenVBBVoltage O1;
	IopenVBBVoltage O2;
	IopenVBBVoltage O3;
	/**
	 * Each flag becomes true only after all of its gate's pins were fetched, so sweepPins never
	 * reads a null field for a flagged gate.
	 */
	boolean my1isWired = false;
	boolean my2isWired = false;
	boolean my3isWired = false;
	
	public CMOS4000(){ ; }

	@Override
	public void wirePins(IopenVBBPortInterface pins, IopenVBBWiringErrors errors) {
		//determine which gates are wired and register their pins
		if ((pins.isAWiredPin( CMOS4000_I1 )) || (pins.isAWiredPin( CMOS4000_I2 )) || (pins.isAWiredPin( CMOS4000_I3 ))|| (pins.isAWiredPin( CMOS4000_O1 )))
		{
			// If any pin of the gate is wired, all four must be. A partial hookup reports a
			// critical error and leaves the gate unflagged, while a gate with no wired pins raises
			// no error.
			if ((pins.isAWiredPin( CMOS4000_I1 )) && (pins.isAWiredPin( CMOS4000_I2 )) && (pins.isAWiredPin( CMOS4000_I3 ))&& (pins.isAWiredPin( CMOS4000_O1 )))
			{
				I1 = pins.getPin( CMOS4000_I1 );
				I2 = pins.getPin( CMOS4000_I2 );
				I3 = pins.getPin( CMOS4000_I3 );
				O1 = pins.getPin( CMOS4000_O1 );
				I1.RegisterAsVoltageSink(this);
				I2.RegisterAsVoltageSink(this);
				I3.RegisterAsVoltageSink(this);
				O1.RegisterAsVoltageSource(this,0);
				my1isWired = true;
			} else {
				errors.addCriticalError("CMOS4000 NOR Gate 1 is only partially wired");
				my1isWired = false;
			}
		}
		if ((pins.isAWiredPin( CMOS4000_I4 )) || (pins.isAWiredPin( CMOS4000_I5 )) || (pins.isAWiredPin( CMOS4000_I6 ))|| (pins.isAWiredPin( CMOS4000_O2 )))
		{
			if ((pins.isAWiredPin( CMOS4000_I4 )) && (pins.isAWiredPin( CMOS4000_I5 )) && (pins.isAWiredPin( CMOS4000_I6 ))&& (pins.isAWiredPin( CMOS4000_O2 )))
			{
				I4 = pins.getPin( CMOS4000_I4 );
				I5 = pins.getPin( CMOS4000_I5 );
				I6 = pins.getPin( CMOS4000_I6 );
				O2 = pins.getPin( CMOS4000_O2 );
				I4.RegisterAsVoltageSink(this);
				I5.RegisterAsVoltageSink(this);
				I6.RegisterAsVoltageSink(this);
				O2.RegisterAsVoltageSource(this,0);
				my2isWired = true;
			} else {
				errors.addCriticalError("CMOS4000 NOR Gate 2 is only partially wired");
				my2isWired = false;
			}
		}
		// The inverter has only one input, so just two pins are checked.
		if ((pins.isAWiredPin( CMOS4000_I7 )) || (pins.isAWiredPin( CMOS4000_O3 )))
		{
			if ((pins.isAWiredPin( CMOS4000_I7 )) && (pins.isAWiredPin( CMOS4000_O3 )))
			{
				I7 = pins.getPin( CMOS4000_I7 );
				O3 = pins.getPin( CMOS4000_O3 );
				I7.RegisterAsVoltageSink(this);
				O3.RegisterAsVoltageSource(this,0);
				my3isWired = true;
			} else {
				errors.addCriticalError("CMOS4000 Inverter Gate is only partially wired");
				my3isWired = false;
			}
		}
	}

	@Override
	public void initSVGRenderer(){
        IopenVBBSVG graphic = getSVG();
			IopenVBBXMLDOMNode myPinout = graphic.createGroup(graphic.getSVGPath() + "\\" + "CMOS4000.svg" , "4000" );
			graphic.setPassiveGraphic(myPinout);
    }

	@Override
	public void sweepPins() {
		// NOR: with I1, I2 and I3 all false, O1 becomes true; any single true input makes it
		// false.
		if(my1isWired)
			O1.setBooleanVoltage(!I1.getBooleanVoltage() &&
								!I2.getBooleanVoltage() &&
								!I3.getBooleanVoltage());
		if(my2isWired)
			O2.setBooleanVoltage(!I4.getBooleanVoltage() &&
								 !I5.getBooleanVoltage() &&
								 !I6.getBooleanVoltage());
		if(my3isWired)
			O3.setBooleanVoltage(!I7.getBooleanVoltage());
	}

	@Override
	public int getPinCount() {
		return 14;
	}
	public double step(double d){
		return STEP_NEVER_CHANGES;
	}
}
