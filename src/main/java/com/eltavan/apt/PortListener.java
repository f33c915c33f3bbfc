package com.eltavan.apt;

/**
 * Told when any pin of a monitored port changes level.
 */
public interface PortListener {

	public void portChanged(PortEvent e);
}
