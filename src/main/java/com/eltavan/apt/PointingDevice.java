package com.eltavan.apt;

/**
 * A mouse-like device that reports pointer moves and button presses.
 */
public interface PointingDevice {

	public void addListener(PointingDeviceListener listener) throws TooManyListenersException;

	public void removeListener(PointingDeviceListener listener);

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
