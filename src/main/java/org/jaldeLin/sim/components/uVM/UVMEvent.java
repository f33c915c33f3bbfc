/*
 * Holds one event, its listener and a priority, and cast delivers it by calling the listener
 * method that matches the event's runtime class. The scheduler runs each instance in a
 * uVMEventThread, orders the threads by priority, and uses equals to skip duplicates.
 */
package org.jaldeLin.sim.components.uVM;

import com.eltavan.apt.KeyEvent;
import com.eltavan.apt.PinEvent;
import com.eltavan.apt.PinListener;
import com.eltavan.apt.PointerEvent;
import com.eltavan.apt.PortEvent;
import com.eltavan.apt.PortListener;
import com.eltavan.apt.PulseEvent;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.apt.WebRequest;

import org.jaldeLin.sim.JaldeLinComponent;

//------------------------------------------------------
// event object that holds the event delegate and
// priority.  Will also cast the event to the desired
// listener
//------------------------------------------------------
public class UVMEvent {

	/**
	 * Higher values run first; equal values queue behind existing events.
	 */
	protected int myPriority;
	protected Object mylistener;
	protected Object myEvent;
	protected String myMethod;

	public UVMEvent(Object e, Object listener, int priority) {
		
		myPriority = priority;
		mylistener = listener;
		myEvent = e;
		if (listener == null) System.out.println("error creating event -- listener is null");
		
	}
	public UVMEvent(Object e, Object listener, int priority, String method) {
		
		if (listener == null) System.out.println("error creating event -- listener is null");
			
		myPriority = priority;
		mylistener = listener;
		myEvent = e;
		myMethod = method;
	}
	public Object getListener() {
		return mylistener;
	}
	public int getEventPriority() {
		return myPriority;
	}
	/**
	 * Overloads rather than overrides Object.equals: events match when priority and listener
	 * object are the same, whatever the event or method.
	 */
	public boolean equals(UVMEvent equalTo) {
		// The result is discarded; the call only throws NullPointerException when equalTo is null.
		equalTo.getClass().getName();
		
		if ((equalTo.myPriority == myPriority) &&
			(equalTo.mylistener == mylistener)) return true;
		return false;
	}
	public void cast() {
		// A uVM event only runs the listener as a Runnable; the event object is not passed.
		if (myEvent instanceof uVM) {
				((Runnable)mylistener).run();
		}
		else if (myEvent instanceof TimerEvent) {
			((TimerListener)mylistener).Timer((TimerEvent)myEvent);
		}
		else if (myEvent instanceof WebRequest) {
			((JaldeLinComponent)mylistener).invokeWebRequest((WebRequest)myEvent);
		} 
		else if (myEvent instanceof PinEvent) {
			((PinListener)mylistener).pinChanged((PinEvent)myEvent);      
		} 
		else if (myEvent instanceof PortEvent) {
			((PortListener)mylistener).portChanged((PortEvent)myEvent);          
		}
		else if (myEvent instanceof KeyEvent) {
			try {
				// Looks up a public method named myMethod taking exactly the event's class; a null
				// name or no match only prints.
				mylistener.getClass().getMethod(myMethod,myEvent.getClass()).invoke(mylistener,new Object[] { myEvent });
			} catch (Exception e) {
				System.out.println("KeyEvent ERROR!");
			}
		}
		else if (myEvent instanceof PulseEvent) {
			((PulseListener)mylistener).pulseArrived((PulseEvent)myEvent);
		}
		else if (myEvent instanceof SerialPortEvent) {
			((SerialPortListener)mylistener).serialEvent((SerialPortEvent)myEvent);
		} 
		// Outside the else-if chain, so it is tested even after an earlier branch dispatched.
		if (myEvent instanceof PointerEvent) {
			try {
				mylistener.getClass().getMethod(myMethod,myEvent.getClass()).invoke(mylistener,new Object[] { myEvent });
			} catch (Exception e) {
				System.out.println("PointerEvent ERROR!");
			}
		}

	}
}
