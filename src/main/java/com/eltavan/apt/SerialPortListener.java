package com.eltavan.apt;

/**
 * Told when data has arrived on a SerialPort.
 */
public interface SerialPortListener {

	public void serialEvent(SerialPortEvent e);
}
