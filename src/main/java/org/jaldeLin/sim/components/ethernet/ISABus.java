package org.jaldeLin.sim.components.ethernet;

import org.jaldeLin.graphics.svg.utils.PassiveChip;
import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * 
 * This is a memory mapped conduit for IO on the
 * Generic ISA Bus.
 * 
 * It renders a fixed 50-pin connector with 16-bit data and 
 * 11-bit address. In addition, it has pins for I/O RD, I/O WR, 
 * Write Enable, Card Reset, Input Request, Register Mode and
 * Output Enable.
 * 
 * Wiring and simulation are not implemented yet.
 * 
 */
public class ISABus extends JaldeLinComponent {
	/**
	 * These are static pin declarations for references.
	 */

	private static final int	PIN_IORD	= 34;
	private static final int	PIN_IOWR	= 35;
	private static final int	PIN_WE		= 36;
	private static final int	PIN_IREQ	= 37;
	private static final int	PIN_RESET	= 41;
	private static final int	PIN_REG		= 44;
	private static final int	PIN_OE		= 9;
	
	/**
	 * Address and data bus pins.
	 */
	private IopenVBBVoltage[]	myAddressRegister;
	private IopenVBBVoltage[]	myDataRegister;
	
	private IopenVBBVoltage		myIORD;
	private IopenVBBVoltage		myIOWR;
	private IopenVBBVoltage		myWE;
	private IopenVBBVoltage		myIREQ;
	private IopenVBBVoltage		myRESET;
	private IopenVBBVoltage		myREG;
	private IopenVBBVoltage		myOE;
	
	private boolean 		isWired = false;
	
	/** "myFamilyMember" tells us which member of the family we are */
	private int		 		myFamilyMember;
	private String			myDeviceName = "CF Card Conn";	
	
	/**
	 * Index i is bus line Ai. The value is the connector pin number, so A0 is pin 20.
	 */
	private static final int[] addressPins = {
		20,19,18,17,16,15,14,12,11,10,8
	};
	
	/**
	 * Index i is data line Di. D0 to D15 map to these connector pins in order.
	 */
	private static final int[] dataPins = {
		21,22,23,2,3,4,5,6,47,48,49,27,28,29,30,31
	};
	
	private int myDataPortState;
	private int myAddressPortState;
	
	public void initSVGRenderer() {
		/**
	 	 * The 50-Pin plug to be used for the Generic ISA Bus
		 */
		 
		PassiveChip chip = new PassiveChip();
		chip.beginSVG(this.myDeviceName,2,50,8,10);
		
		for (int i = 0; i < addressPins.length; i++) {
			// Address labels go in column 3 and data labels in column 2, one row per line starting
			// at row 1.
			chip.addPin("A"+String.valueOf(i),3,i+1,addressPins[i]);
		}
		
		for (int i = 0; i < dataPins.length; i++) {
			chip.addPin("D"+String.valueOf(i),2,i+1,dataPins[i]);
		}
				
		chip.addPin("\\IORD",4,1,PIN_IORD);
		chip.addPin("\\IOWR",4,2,PIN_IOWR);
		chip.addPin("\\WE",4,3,PIN_WE);
		chip.addPin("IREQ",4,4,PIN_IREQ);
		chip.addPin("\\RESET",4,5,PIN_RESET);
		chip.addPin("\\REG",4,6,PIN_REG);
		chip.addPin("\\OE",4,7,PIN_OE);
		chip.submitSVG(getSVG());
	}
	
	public int getPinCount() {
		return 50;
	}
	
	/**
	 * Returns true for an empty array.
	 */
	private boolean allPinsAreNull(IopenVBBVoltage[] pins) {
		for (int i = 0; i < pins.length; i++) {
			if (pins[i] != null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Not implemented: the bus never reports as wired.
	 */
	private boolean doWiringCheck(IopenVBBWiringErrors errors) {
		return false;
	}
	
	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors) {
	}
	
	public void sweepPins() {
	}
	
	public double step(double elapsedTime) {
		// -1 is the value an unwired component returns from step.
		return STEP_NEVER_CHANGES;
	}
	
}
