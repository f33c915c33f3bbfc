/*
 * Supplies a time peripheral that reads simulated time from the parent component in seconds and
 * converts it to milliseconds or microseconds. markTime stores a stamp, either now or a set
 * distance ahead; timedOut compares against that stamp; waitForTimeOut spins until the stamp plus
 * a timeout is reached. Each time read yields the thread and sets synchronizerCount to 20, which
 * keeps requiresStep true for the next 20 Step calls.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import com.eltavan.apt.Time;

import org.jaldeLin.sim.JaldeLinComponent;
import org.jaldeLin.sim.components.uVM.IPeripheral;

public class TimeImpl implements IPeripheral, Time {

	
	private 		long	timeStampMicros;  
	private 		int		synchronizerCount=0;
	private 		JaldeLinComponent myParent; 

	public TimeImpl(JaldeLinComponent parent) { 
		// constructor 
		myParent = parent;
	}
	
	public void waitForTimeOut(long timeOutInMicros) {
		
		// The target is measured from the last stamp, not from now: a stamp of 1000 and a timeout
		// of 500 give 1500, and 1500 becomes the new stamp, so repeated calls keep a fixed period.
		timeOutInMicros += timeStampMicros;
		 while (currentTimeMicros()< timeOutInMicros)
		 {
		
		 }
		 timeStampMicros=timeOutInMicros;
		
	}

	public boolean timedOut() {
		// True only once current time is strictly past the stamp, so after markTime(future) it
		// reports when that future point has passed.
		if (currentTimeMicros()>timeStampMicros) return true;
		return false;
	}

	@Override
	public void markTime() {
		timeStampMicros = currentTimeMicros();
	}

	@Override
	public void markTime(long markFutureMicros) {
		timeStampMicros = currentTimeMicros()+markFutureMicros;
	}
	
	@Override
	public long currentTimeMillis() {
		Thread.yield();
		synchronizerCount = 20;
		return (long)(myParent.getCurrentTime()*1000);
	}

	@Override
	public long currentTimeMicros() {
		Thread.yield();
		synchronizerCount = 20;
		return (long)(myParent.getCurrentTime()*1000000);
	}

	@Override
	public void sweepPins() {
	}

	@Override
	public double Step(double elapsedTime) {
		synchronizerCount--;
		// Asks the scheduler for a step of about 10 microseconds.
		return 9.999999999999999e-06;	
	}

	@Override
	public boolean requiresStep() {
		if (synchronizerCount>0)return true;
		return false;
	}


}
