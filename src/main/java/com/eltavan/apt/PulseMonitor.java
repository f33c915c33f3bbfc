package com.eltavan.apt;

/**
 * Measures the width of a pulse on a pin.
 */
public interface PulseMonitor {

	public void addListener(PulseListener listener);

	public void removeListener(PulseListener listener);

	public void start();

	public void stop();
}
