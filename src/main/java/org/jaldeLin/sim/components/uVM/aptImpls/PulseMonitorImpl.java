/*
 * Measures the width of one pulse on an input pin and reports it once. After start, sweepPins
 * waits for the opening edge: rising for a high pulse, falling for a low one. At that edge it
 * zeroes the time that Step accumulates. On the closing edge it converts that time into ticks and
 * raises a PulseEvent through the scheduler. Reporting also clears the started flag, so start must
 * be called again for each measurement.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.PulseEvent;
import com.eltavan.apt.PulseListener;
import com.eltavan.apt.PulseMonitor;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.EventListener;
import org.jaldeLin.sim.components.uVM.IPeripheral;
import org.jaldeLin.sim.components.uVM.UVMEvent;

public class PulseMonitorImpl implements PulseMonitor, IPeripheral {
	private IopenVBBVoltage myPulsePin;
	private double myCurrentPeriod;
	private double myRecording;
	private IopenVBBInterface myParent;
	private boolean myMonitoringHighPulse;
	private boolean mySampling;
	PulseListener myListener;
	EventListener mySceduler;
	int myEventPriority;
	private boolean myStarted = false;

	public PulseMonitorImpl(EventListener scheduler, IopenVBBInterface parent,
			IopenVBBVoltage pulsePin, PulseListener listener,
			boolean monitorHighPulse,int eventPriority) {
		myParent = parent;
		myPulsePin = pulsePin;
		myListener = listener;
		myMonitoringHighPulse = monitorHighPulse;
		mySceduler = scheduler;
		myEventPriority = eventPriority;
		myPulsePin.RegisterAsVoltageSink(myParent);
	}

	public void addListener(PulseListener listener) {
		// Keeps a single listener; a new one replaces the old.
		myListener = listener;
	}

	public void removeListener(PulseListener listener) {
		// Clears the listener whatever argument is passed.
		myListener = null;
	}

	public void start() {
		myStarted = true;
	}

	public void stop() {
		myStarted = false;
	}

	public double Step(double elapsedTime) {
		// Time added before the opening edge is discarded, because sweepPins zeroes it at that
		// edge.
		myRecording += elapsedTime;
		return 1;
	}
	public boolean requiresStep(){
		return myStarted;
	
	}
	public synchronized void sweepPins(){
		if(myStarted){
if (mySampling) {
	if(   (myMonitoringHighPulse&& myPulsePin.isFallingEdge())
			|| (!myMonitoringHighPulse && myPulsePin.isRisingEdge()) ){
		int res = 200;
		// Counts 200e-9 units and truncates, so both 10e-6 and 10.1e-6 of recorded time give 50
		// ticks.
		int ticks = (int) (myRecording / (res*1e-9));
		mySampling = false;
		myStarted = false;
		mySceduler.raiseEvent(new UVMEvent(new PulseEvent(this, res,
				ticks), myListener, myEventPriority));
	}
} else if (((myMonitoringHighPulse && myPulsePin.isRisingEdge()) || (!myMonitoringHighPulse && myPulsePin
		.isFallingEdge())) ){
	mySampling = true;
	myRecording = 0;
}
		}
	}
	
}
