package org.jaldeLin.robotKit.interfaces;

/** A GENERIC INTERFACE FOR ROBOT WHEEL VELOCITIES */
public interface VelecityListener 
{
	/** THE WHEEL ROTATION VELOCITY HAS CHANGED */
    public void velocityChanged(VelocityEvent event);
}
