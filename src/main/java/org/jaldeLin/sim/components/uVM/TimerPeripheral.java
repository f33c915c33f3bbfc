/*
 * Simulates a countdown timer. start arms it with the delay from setDelay, Step subtracts elapsed
 * seconds, and on reaching zero it sends a UVMEvent wrapping a TimerEvent and the stored listener
 * to the scheduler. After firing, one-shot timers disarm and periodic ones reload the delay. start
 * copies the delay, so setDelay must come first.
 */
package org.jaldeLin.sim.components.uVM;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.Timer;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;

public class TimerPeripheral implements IPeripheral, Timer {
	private TimerListener myTimerListener;
	private double myDelay;
	private double myPeriod;
	private boolean myActivated;
	private boolean myOneShot;
	private int myEventPriority;
	private EventListener myScheduler;
	
	public TimerPeripheral(TimerListener listener, EventListener scheduler, int eventPriority) {
		myTimerListener = listener;
		myEventPriority = eventPriority;
		myScheduler = scheduler;
		myActivated = false;
	}
	
	public boolean requiresStep() {
		return myActivated;
	}
	
	/**
	 * Returns the time left. For example, with a 0.5 s delay and 0.2 s steps it returns 0.3, then
	 * 0.1, then fires at -0.1 and returns 0.5 after the reload, so overshoot is dropped rather
	 * than carried.
	 */
	public double Step(double seconds) {
		if (myActivated) {
			myPeriod -= seconds;
			if (myPeriod <= 0.0) {
				myScheduler.raiseEvent(new UVMEvent(new TimerEvent(this), myTimerListener, myEventPriority));
				if (myOneShot) {
					myActivated = false;
				} else {
					myPeriod = myDelay;
				}
			}
		}
		return myPeriod;
	}
	
	public void sweepPins() {}

	/**
	 * Only one listener is kept, so adding one replaces the previous one.
	 */
	public void addTimerListener(TimerListener listener) {
		myTimerListener = listener;
	}

	/**
	 * Clears the listener whatever argument is passed.
	 */
	public void removeTimerListener(TimerListener listener) {
		myTimerListener = null;
	}
	
	/**
	 * Converts milliseconds to seconds, e.g. 250 becomes 0.25; the new value is used at the next
	 * start or periodic reload.
	 */
	public void setDelay(int millis) {
		myDelay = millis * 0.001;
	}

	public void start(boolean oneshot) throws PeripheralUnavailableException  {
		myOneShot = oneshot;
		myPeriod = myDelay;
		myActivated = true;
	}

	public void stop()  {
		myActivated = false;
	}
}
