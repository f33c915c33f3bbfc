package org.jaldeLin.robotKit.interfaces;

/***  
 * INTERFACE FOR LISTENING TO PWM OUTPUT FROM A CONTROLLER MODULE IN SIMULATION
 */

public interface PWMListener 
{
	/** A PULSE WIDTH HAS CHANGED */
	public void pwmChanged(double tON, double tPeriod);
}
