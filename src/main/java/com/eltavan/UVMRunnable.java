package com.eltavan;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PeripheralFactoryImpl;

import java.io.OutputStream;

/**
 * The base of a firmware: the uVM creates it by name and runs it on its own thread.
 */
public abstract class UVMRunnable implements Runnable {

	/**
	 * The stream that transmits on the device's UART, or null when it has none.
	 */
	protected OutputStream myUARTOutputStream;

	public UVMRunnable() {
	}

	/**
	 * The factory of the uVM that runs this firmware.
	 */
	public PeripheralFactory getPeripheralFactory() {
		return PeripheralFactoryImpl.factory;
	}

	public void setUARTOutputStream(OutputStream out) {
		myUARTOutputStream = out;
	}
}
