package org.jaldeLin.sim.components.uVM;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.TimerListener;

import java.util.Vector;

/**
 * The firmware's periodic timer: a TimerPeripheral that reloads after each event. It joins the
 * uVM's peripherals, and so is stepped, from start to stop.
 */
public class PeriodicTimerPeripheral extends TimerPeripheral implements PeriodicTimer {

	private int myPeriodms;
	private Vector myPeripherals;

	public PeriodicTimerPeripheral(TimerListener listener, EventListener scheduler, int periodms, int priority, Vector peripherals) {
		super(listener, scheduler, priority);
		myPeripherals=peripherals;
		setPeriod(periodms);
	}

	public void setPeriod(int periodms) {
		myPeriodms=periodms;
		setDelay(periodms);
	}

	public int getPeriod() {
		return myPeriodms;
	}

	public void start() throws PeripheralUnavailableException {
		start(false);
		if (!myPeripherals.contains(this)) myPeripherals.addElement(this);
	}

	public void stop() {
		super.stop();
		myPeripherals.removeElement(this);
	}
}
