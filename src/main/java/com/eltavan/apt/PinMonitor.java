package com.eltavan.apt;

/**
 * Watches one pin; start flags: bit 0 reports rising edges, bit 1 falling edges.
 */
public interface PinMonitor {

	public void addListener(PinListener listener) throws TooManyListenersException;

	public void removeListener(PinListener listener);

	public void start(int startFlags) throws PeripheralUnavailableException;

	public void stop();
}
