package com.eltavan.aptEltavan;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortListener;

/**
 * Hands out the ports of the on-chip UARTs.
 */
public class SerialPortUARTImpl {

	/**
	 * The port takes the UART over when it is started.
	 */
	public static SerialPort createSerialPort(SerialPortListener listener, int comPort, int baud, int priority) {
		return new SerialPortUARTPortImpl(listener, comPort, baud);
	}
}
