package com.eltavan.apt;

/**
 * Told when a monitored pin changes level.
 */
public interface PinListener {

	public void pinChanged(PinEvent e);
}
