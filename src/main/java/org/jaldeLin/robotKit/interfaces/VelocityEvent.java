package org.jaldeLin.robotKit.interfaces;

/** AN EVENT CARRYING A ROBOT WHEEL VELOCITY AND ITS SOURCE */
public class VelocityEvent 
{
	Object mySource;
	double myVelocity;
	
	/**
	 * Velocity comes first and the source second.
	 */
	public VelocityEvent(double velocity, Object source) 
	{
		mySource = source;
		myVelocity = velocity;
	}
	
	public double getVelocity() {return myVelocity;}
	public Object getSource() {return mySource;}
}
