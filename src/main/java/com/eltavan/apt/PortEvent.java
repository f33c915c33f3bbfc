package com.eltavan.apt;

/**
 * Raised when a pin of a monitored port has changed; the firmware reads the port for the new
 * value.
 */
public class PortEvent {

	public PortEvent() {
	}
}
