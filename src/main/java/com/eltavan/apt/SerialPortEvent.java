package com.eltavan.apt;

/**
 * Raised when data has arrived on the given serial port.
 */
public class SerialPortEvent {

	public SerialPortEvent(SerialPort source) {
	}
}
