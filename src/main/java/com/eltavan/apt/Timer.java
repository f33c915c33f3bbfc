package com.eltavan.apt;

/**
 * A timer that raises an event after a delay, once or repeatedly.
 */
public interface Timer {

	public void addTimerListener(TimerListener listener);

	public void removeTimerListener(TimerListener listener);

	public void setDelay(int millis);

	public void start(boolean oneShot) throws PeripheralUnavailableException;

	public void stop();
}
