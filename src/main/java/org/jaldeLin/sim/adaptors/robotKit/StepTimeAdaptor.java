package org.jaldeLin.sim.adaptors.robotKit;

import org.jaldeLin.interfaces.IopenVBBPortInterface;
import org.jaldeLin.interfaces.IopenVBBWiringErrors;
import org.jaldeLin.robotKit.interfaces.StepTimeListener;
import org.jaldeLin.sim.JaldeLinComponent;

/**
 * Fires a timestep event to its listener at a fixed interval
 */
public class StepTimeAdaptor extends JaldeLinComponent
{	
	/**
	 * Counts down to the next event; starting at 0 makes the first step fire at once.
	 */
	double myElapsedTime = 0;
	StepTimeListener stepTimeListener;
	double stepTime;
	
	public StepTimeAdaptor(double initStepTime)
	{
		this.stepTime = initStepTime;
	}
	
	public void addListener(StepTimeListener listener)
	{
			this.stepTimeListener = listener;
	}


	public void wirePins(IopenVBBPortInterface portInterface, IopenVBBWiringErrors errors){};

	@Override
	public void initSVGRenderer() { return; }

	@Override
	public void sweepPins() {};
	
	@Override
	public int getPinCount() {return 0;};
	
	@Override
	public double step(double elapsedTime)
	{
		// For example, with stepTime 0.02 the first call fires and returns 0.02, and step(0.02)
		// then reaches 0 and fires again.
		myElapsedTime-=elapsedTime;
		if(myElapsedTime <= 0)
		{
			// addListener must have been called before the first step, or this throws.
			this.stepTimeListener.timeStep(this.stepTime,getCurrentTime());	//fire a timestep event
			myElapsedTime = this.stepTime;									// scheduling the time for the next timestep
		}
		return(myElapsedTime);												// go to sleep a while
	};

}
