package com.eltavan.apt;

/**
 * Raised on a pin edge: true for a rising edge, false for a falling one.
 */
public class PinEvent {
	private boolean myLevel;

	public PinEvent(boolean level) {
		myLevel = level;
	}

	public boolean getLevel() {
		return myLevel;
	}
}
