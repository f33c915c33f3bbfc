package com.eltavan.apt;

/**
 * A keyboard that reports key presses and releases.
 */
public interface Keyboard {

	public void addListener(KeyListener listener);

	public void removeListener(KeyListener listener);

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
