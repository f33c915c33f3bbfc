package com.eltavan.apt;

/**
 * Watches the pins of one port and reports any change.
 */
public interface PortMonitor {

	public void addListener(PortListener listener) throws TooManyListenersException;

	public void removeListener(PortListener listener);

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
