package com.eltavan.apt;

/**
 * A timer that raises an event every period.
 */
public interface PeriodicTimer {

	public void addTimerListener(TimerListener listener) throws TooManyListenersException;

	public void removeTimerListener(TimerListener listener);

	public void setPeriod(int millis);

	public int getPeriod();

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
