package com.eltavan.apt;

/**
 * Told when a PulseMonitor has measured a pulse.
 */
public interface PulseListener {

	public void pulseArrived(PulseEvent e);
}
