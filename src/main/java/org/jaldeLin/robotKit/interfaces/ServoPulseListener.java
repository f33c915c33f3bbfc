package org.jaldeLin.robotKit.interfaces;

/***  
 * INTERFACE FOR LISTENING TO UPDATES FROM A CONTROLLER MODULE IN SIMULATION
 */

public interface ServoPulseListener 
{
	/** A PULSE WIDTH HAS CHANGED */
	public void servoPulseChanged(double width, int pin);
}
