/*
 * Maps each IPortIO call onto the LocalPortImplementation chosen by portId, so a portId outside
 * the array throws ArrayIndexOutOfBoundsException. Writes go through the latch (setLatch) and
 * directions through setTris, and both drive the pins. Whole-port and pin reads go through read,
 * which returns the latch for output bits and the pin level for input bits. Pin and half-port
 * writes read-modify-write the latch rather than the read value, so input levels are never copied
 * into it.
 */
package org.jaldeLin.sim.components.uVM;

import com.eltavan.io.IPortIO;

/**
 * The firmware's port I/O (PortIO.port): each call goes to the local port portId (0 for port A);
 * pinId is the bit 0..7. Direction follows the PIC: a set TRIS bit is an input.
 */
public class PortIOImplementation implements IPortIO {

	private LocalPortImplementation[] myPorts;

	public PortIOImplementation(LocalPortImplementation[] ports) {
		myPorts=ports;
	}

	/**
	 * The emulated ports have no property beyond their direction, which setTris sets.
	 */
	public void setProperty(int property, int portId) {
	}

	public void setTris(int ioDirectionFlags, int portId) {
		myPorts[portId].setTris(ioDirectionFlags);
	}

	public int getTris(int portId) {
		return myPorts[portId].getTris();
	}

	public void setPort(int portData, int portId) {
		myPorts[portId].setLatch(portData);
	}

	public int getPort(int portId) {
		return myPorts[portId].read();
	}

	public void toggleTris(int portId) {
		// ~ sets the bits above 7 as well; setTris keeps only the low 8.
		setTris(~getTris(portId), portId);
	}

	public void togglePort(int portId) {
		setPort(~myPorts[portId].getLatch(), portId);
	}

	public void setPortUpperBCD(int BCD, int portId) {
		// Replaces the upper half and keeps the lower: latch 0x3A with BCD 7 gives 0x7A.
		setPort((myPorts[portId].getLatch()&0x0F)|((BCD&0x0F)<<4), portId);
	}

	public void setPortLowerBCD(int BCD, int portId) {
		setPort((myPorts[portId].getLatch()&0xF0)|(BCD&0x0F), portId);
	}

	public int getPortUpperBCD(int portId) {
		// Reads through read, so input bits give pin levels, not the latch.
		return (getPort(portId)>>4)&0x0F;
	}

	public int getPortLowerBCD(int portId) {
		return getPort(portId)&0x0F;
	}

	public void setPin(boolean value, int pinId, int portId) {
		int latch=myPorts[portId].getLatch();
		setPort(value ? latch|(1<<pinId) : latch&~(1<<pinId), portId);
	}

	public boolean getPin(int pinId, int portId) {
		return ((getPort(portId)>>pinId)&1)==1;
	}

	public void setOutputPin(boolean value, int pinId, int portId) {
		setPin(value, pinId, portId);
		// The latch is set first, so the pin drives the new value as soon as it becomes an output.
		setPinAsOutput(pinId, portId);
	}

	public boolean getInputPin(int pinId, int portId) {
		// The pin is made an input first, so the read returns its level rather than the latch.
		setPinAsInput(pinId, portId);
		return getPin(pinId, portId);
	}

	public void setPinHigh(int pinId, int portId) {
		setPin(true, pinId, portId);
	}

	public void setOutputPinHigh(int pinId, int portId) {
		setOutputPin(true, pinId, portId);
	}

	public void setPinLow(int pinId, int portId) {
		setPin(false, pinId, portId);
	}

	public void setOutputPinLow(int pinId, int portId) {
		setOutputPin(false, pinId, portId);
	}

	public void setPinAsInput(int pinId, int portId) {
		setTris(getTris(portId)|(1<<pinId), portId);
	}

	public void setPinAsOutput(int pinId, int portId) {
		setTris(getTris(portId)&~(1<<pinId), portId);
	}

	public boolean isPinHigh(int pinId, int portId) {
		return getPin(pinId, portId);
	}

	public boolean isPinLow(int pinId, int portId) {
		return !getPin(pinId, portId);
	}

	public boolean isInputPinHigh(int pinId, int portId) {
		return getInputPin(pinId, portId);
	}

	public boolean isInputPinLow(int pinId, int portId) {
		return !getInputPin(pinId, portId);
	}

	public void togglePin(int pinId, int portId) {
		setPin(((myPorts[portId].getLatch()>>pinId)&1)==0, pinId, portId);
	}

	public void toggleOutputPin(int pinId, int portId) {
		setOutputPin(((myPorts[portId].getLatch()>>pinId)&1)==0, pinId, portId);
	}

	public void togglePinTris(int pinId, int portId) {
		setTris(getTris(portId)^(1<<pinId), portId);
	}
}
