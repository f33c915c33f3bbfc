package org.jaldeLin.robotKit.interfaces;

/***  
 * INTERFACE FOR LISTENING TO SIMULATION TIME STEP EVENTS
 */

public interface StepTimeListener 
{
	/** SIMULATION TIME HAS STEPPED */
	public void timeStep(double time, double duration);
}
