/*
 * Measures a pin's signal by timing, in simulation steps, the span from a falling edge to the next
 * rising edge, and lets a caller block until such a span has been seen. Step adds elapsed time on
 * every step, and sweepPins watches the pin's edges and wakes the waiting reader.
 */
package org.jaldeLin.sim.components.uVM.aptImpls;

import org.jaldeLin.interfaces.IopenVBBInterface;
import org.jaldeLin.interfaces.IopenVBBVoltage;
import org.jaldeLin.sim.components.uVM.IPeripheral;

public class FrequencyReaderImpl implements IPeripheral
{
	private IopenVBBVoltage myFrequencyPin;
	private double 	myCurrentPeriod;
	private double  myRecording;
	private IopenVBBInterface myParent;
	private boolean mySampled;
	private boolean myFalling;
	
	public FrequencyReaderImpl(IopenVBBInterface parent,IopenVBBVoltage frequencyPin)
	{
		myParent=parent;
		myFrequencyPin=frequencyPin;
		myFrequencyPin.RegisterAsVoltageSink(myParent);
	}

	
	synchronized public long getFrequencySample()
	{
		mySampled = false;
		myFalling = false;
		while(!mySampled) try{ wait();}catch(Exception e){}
		// A recorded span of 0.002 gives 500, and the cast drops any fraction.
		return (long)(1.0 / myCurrentPeriod);// In Hertz
	}
	
  public double Step(double elapsedTime)
  {
    myRecording += elapsedTime;
    return 1.0;
  }

  public boolean requiresStep()
  {
    return true;
  }
  
  synchronized public void sweepPins()
  {
  	if (myFalling) if (myFrequencyPin.isRisingEdge())
  	{
  		myCurrentPeriod = myRecording;
  		myRecording = 0.0;
  		mySampled = true;
  		notify();
  	}
  	
  	if (myFrequencyPin.isFallingEdge())
  	{
  		myRecording = 0;
  		myFalling = true;
  	}
  }
}
