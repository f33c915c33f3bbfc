package com.eltavan.apt;

/**
 * Thrown when a peripheral cannot be started, e.g. its pins or channel are already in use.
 */
public class PeripheralUnavailableException extends Exception {

	public PeripheralUnavailableException() {
	}
}
