package com.eltavan.apt;

/**
 * Raised when a timer expires; the source is the Timer or PeriodicTimer that raised it.
 */
public class TimerEvent {

	public TimerEvent(Object source) {
	}
}
