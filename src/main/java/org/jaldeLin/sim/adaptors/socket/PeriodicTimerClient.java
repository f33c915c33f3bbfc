package org.jaldeLin.sim.adaptors.socket;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.TooManyListenersException;

import java.net.Socket;
import java.util.Enumeration;

import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.UVMEvent;

/**
 * Client side of a timer that runs on a PeripheralFactoryServer. This object's own thread reads
 * the socket, so ticks and replies both arrive through handleEvent.
 */
public class PeriodicTimerClient extends RMIEltavan {
	private int myPeriod;
	private EventListener myScheduler;

	private PeriodicTimer myPeriodicTimer; 
	private volatile boolean myWaiting = true;
	private int myResponse;
	/**
	 * Request codes sent to the server; its switch must use the same values.
	 */
	public static final int RMI_setPeriod 	= 1;
	public static final int RMI_start 		= 2;
	
	public PeriodicTimerClient(Socket s, EventListener scheduler, TimerListener tl, int delayms, int priority) {
		super(s);
		addListener(tl);
		myPeriod = delayms;
		myScheduler = scheduler;
		// The order is type id, then delay, then priority. The server reads the type id in its
		// accept loop and the other two in the proxy constructor.
		writeInt(PeripheralFactoryServer.APT_PERIODIC_TIMER);	// tell the server which object type to create
		writeInt(delayms);
		writeInt(priority);
		flush();
	}
	
	public PeriodicTimer getPeriodicTimer() {
		// Each call makes a new proxy and replaces the one used as the source of later timer
		// events.
		myPeriodicTimer = new PeriodicTimerProxy();
		return myPeriodicTimer;
	}
	
	/**
	 * Waits for a single reply at a time. The flag is reset so the next call waits again. The wait
	 * only ends when handleEvent runs on this object's thread, or when that thread has ended with
	 * the link: then there is no reply and this gives -1.
	 */
	private int getResponse() {
		while(myWaiting && isAlive()) Thread.yield();
		if (myWaiting) return -1;
		myWaiting = true;
		return myResponse;
	}
	
	
	public void handleEvent(int e) {
		// A tick is this marker followed by a priority. Any other int is taken as the reply to
		// start(), so reply codes must never equal the marker.
		if (e==PeripheralFactoryServer.APT_PERIODIC_TIMER) {
			int pri = readInt();
		 	for (Enumeration be= myListeners.elements();be.hasMoreElements();) {
				TimerListener l = (TimerListener) be.nextElement();
				if (l == null) {
					System.out.println("Listener cannot be null");
					continue;
				} else {
					myScheduler.raiseEvent(new UVMEvent(new TimerEvent(myPeriodicTimer),l,pri));
				}
			}
		} else {
			// The reply is stored before getResponse is released to read it.
			myResponse = e;
			myWaiting = false;
		}
	}
	
	
	class PeriodicTimerProxy implements PeriodicTimer {

		public void addTimerListener(TimerListener l) throws TooManyListenersException {
		}
		public void removeTimerListener(TimerListener l) {
		}
		public void setPeriod(int millis) {
			// The period is kept locally so getPeriod needs no round trip. The server sends no
			// reply to setPeriod.
			myPeriod = millis;
			writeInt(RMI_setPeriod);
			writeInt(millis);
			flush();
		}
		public int getPeriod() {
			return myPeriod;
		}
		public void start() throws PeripheralUnavailableException {
			writeInt(RMI_start);
			flush();
			// Blocks until the reader thread delivers the reply. Calling this from inside
			// handleEvent would wait forever.
			if (getResponse() != RET_OK) throw new PeripheralUnavailableException();
		}
		public void stop() {
			
		}
	}



}
