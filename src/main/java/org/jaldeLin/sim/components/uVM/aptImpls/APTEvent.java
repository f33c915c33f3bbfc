/*
 * Carries one serial event and its listener, so that starting this thread delivers the event to
 * that listener on a thread of its own.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

/**
 * Intermediate event for sending serial events.
 */
public class APTEvent extends Thread {

	SerialPortListener theListener;
	SerialPortEvent theEvent;

	APTEvent(SerialPortListener theListener, SerialPortEvent theEvent) {
		this.theListener = theListener;
		this.theEvent = theEvent;
	}

	public void run() {
		theListener.serialEvent(theEvent);
	}
}
