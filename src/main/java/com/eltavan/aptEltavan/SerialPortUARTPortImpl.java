package com.eltavan.aptEltavan;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPortListener;

import org.jaldeLin.sim.components.uVM.aptImpls.HardwareUARTImpl;

/**
 * A serial port on an on-chip UART. While it is started the UART runs at the port's baud rate and
 * its received bytes come to this port.
 */
public class SerialPortUARTPortImpl extends SerialPortImpl {

	public SerialPortUARTPortImpl(SerialPortListener listener, int comPort, int baud) {
		super(listener, comPort, baud);
	}

	public void start() throws PeripheralUnavailableException {
		HardwareUARTImpl.start(this, myComPort);
	}

	public void stop() {
		HardwareUARTImpl.stop(myComPort);
	}

	/**
	 * Waits while the UART is still shifting out a byte.
	 */
	protected void transmitByte(byte b) {
		while (HardwareUARTImpl.isBusy(myComPort)) Thread.yield();
		HardwareUARTImpl.transmitByte(b, myComPort);
	}
}
