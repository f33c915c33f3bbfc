package com.eltavan.apt;

/**
 * Receives the events of a Timer, PeriodicTimer or RealTimeClock.
 */
public interface TimerListener {

	public void Timer(TimerEvent e);
}
