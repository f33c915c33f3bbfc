/*
 * Declares port access in two layers: whole-port calls for direction (setTris/getTris), for data
 * (setPort/getPort) and for either 4-bit half as a BCD digit, and pin calls that take the value or
 * the pin before the port. In PortIOImplementation, the Output and Input variants also set the
 * pin's direction before writing or reading it.
 */
package com.eltavan.io;

/**
 * Reads and writes the device's I/O ports, a whole port or one pin at a time. Ports are numbered
 * from 0 (port A) and pins from 0 to 7.
 */
public interface IPortIO {

	public void setProperty(int property, int portId);

	public void setTris(int ioDirectionFlags, int portId);

	public int getTris(int portId);

	public void setPort(int portData, int portId);

	public int getPort(int portId);

	public void toggleTris(int portId);

	public void togglePort(int portId);

	/**
	 * The BCD calls carry one 4-bit digit; in PortIOImplementation the other half of the port
	 * keeps its value.
	 */
	public void setPortUpperBCD(int BCD, int portId);

	public void setPortLowerBCD(int BCD, int portId);

	public int getPortUpperBCD(int portId);

	public int getPortLowerBCD(int portId);

	public void setPin(boolean value, int pinId, int portId);

	public boolean getPin(int pinId, int portId);

	public void setOutputPin(boolean value, int pinId, int portId);

	public boolean getInputPin(int pinId, int portId);

	public void setPinHigh(int pinId, int portId);

	public void setOutputPinHigh(int pinId, int portId);

	public void setPinLow(int pinId, int portId);

	public void setOutputPinLow(int pinId, int portId);

	public void setPinAsInput(int pinId, int portId);

	public void setPinAsOutput(int pinId, int portId);

	public boolean isPinHigh(int pinId, int portId);

	public boolean isPinLow(int pinId, int portId);

	public boolean isInputPinHigh(int pinId, int portId);

	public boolean isInputPinLow(int pinId, int portId);

	public void togglePin(int pinId, int portId);

	public void toggleOutputPin(int pinId, int portId);

	public void togglePinTris(int pinId, int portId);
}
