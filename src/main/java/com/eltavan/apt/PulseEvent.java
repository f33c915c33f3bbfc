package com.eltavan.apt;

/**
 * A pulse measured by the given monitor: its width is ticks times the resolution in nanoseconds.
 */
public class PulseEvent {
	private int myResolution;
	private int myTicks;

	public PulseEvent(PulseMonitor source, int resolutionNs, int ticks) {
		myResolution = resolutionNs;
		myTicks = ticks;
	}

	public int getResolution() {
		return myResolution;
	}

	public int getTicks() {
		return myTicks;
	}
}
