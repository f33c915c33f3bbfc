/*
 * Simulates an inverter on a fourteen-pin package drawn from group 4007 of CMOS4000.svg. Pin
 * constants are defined for six input/output pairs, but wirePins checks and wires only the I1 and
 * O1 pair. As a result, only my1isWired can become true and sweepPins drives only O1.
 */
package org.jaldeLin.sim.components.cmos4000;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBSVG;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.interfaces.IopenVBBXMLDOMNode;
import org.jaldeLin.sim.JaldeLinComponent;

public class CMOS4007 extends JaldeLinComponent{
	private final static int CMOS4007_E4 = 1;
	private final static int CMOS4007_I1 = 2;
	private final static int CMOS4007_O1 = 3;
	private final static int CMOS4007_I2 = 4;
	private final static int CMOS4007_O2 = 5;
	private final static int CMOS4007_I3 = 6;
	private final static int CMOS4007_O3 = 7;
	private final static int CMOS4007_O4 = 9;
	private final static int CMOS4007_I4 = 10;
	private final static int CMOS4007_O6 = 11;
	private final static int CMOS4007_I6 = 12;
	private final static int CMOS4007_O5 = 13;
	private final static int CMOS4007_I5 = 14;
	private final static int CMOS4007_E2 = 15;
	
	IopenVBBVoltage I1;
	IopenVBBVoltage I2;
	IopenVBBVoltage I3;
	IopenVBBVoltage I4;
	IopenVBBVoltage I5;
	IopenVBBVoltage I6;
	IopenVBBVoltage O1;
	IopenVBBVoltage O2;
	IopenVBBVoltage O3;
	IopenVBBVoltage O4;
	IopenVBBVoltage O5;
	IopenVBBVoltage O6;
	/**
	 * Of these flags, only my1isWired is ever assigned outside its initializer.
	 */
	boolean my1isWired = false;
	boolean my2isWired = false;
	boolean my3isWired = false;
	boolean my4isWired = false;
	boolean my5isWired = false;
	boolean my6isWired = false;
	
	public CMOS4007(){ ; }
	
	@Override
	public void wirePins(IopenVBBPortInterface pins, IopenVBBWiringErrors errors) {
		//determine which gates are wired and register their pins
		
		if ((pins.isAWiredPin( CMOS4007_I1 )) || (pins.isAWiredPin( CMOS4007_O1 )))
		{
			// Both pin 2 and pin 3 must be wired; one without the other records a critical error
			// and leaves my1isWired false.
			if ((pins.isAWiredPin( CMOS4007_I1 )) && (pins.isAWiredPin( CMOS4007_O1 )))
			{
				I1 = pins.getPin( CMOS4007_I1 );
				O1 = pins.getPin( CMOS4007_O1 );
				I1.RegisterAsVoltageSink(this);
				O1.RegisterAsVoltageSource(this,0);
				my1isWired = true;
			} else {
				errors.addCriticalError("CMOS 4002 NOR Gate 1 is only partially wired");
				my1isWired = false;
			}
		}
	}

	@Override
	public void initSVGRenderer(){
    	IopenVBBSVG graphic = getSVG();
		IopenVBBXMLDOMNode myPinout = graphic.createGroup(graphic.getSVGPath() + "\\" + "CMOS4000.svg" , "4007" );
		graphic.setPassiveGraphic(myPinout);
	}

	@Override
	public void sweepPins() {
		// O1 is the negation of I1: I1 true gives O1 false, and I1 false gives O1 true.
		if(my1isWired)
			O1.setBooleanVoltage(!I1.getBooleanVoltage());
	}

	@Override
	public int getPinCount() {
		return 14;
	}
	public double step(double d){
		return STEP_NEVER_CHANGES;
	}
}
