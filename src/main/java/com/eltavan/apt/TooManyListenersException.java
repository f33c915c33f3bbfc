package com.eltavan.apt;

/**
 * Thrown when a peripheral cannot take another listener.
 */
public class TooManyListenersException extends java.util.TooManyListenersException {

	public TooManyListenersException() {
	}
}
