package org.jaldeLin.robotKit.interfaces;

/** A GENERIC INTERFACE FOR ROBOT WHEEL VELOCITIES */
public interface AngularVelocityListener 
{
	/** SET THE WHEEL ROTATION VELOCITY -  IN QUADRATURE COUNTS */
    public void setAngularVelocity(double counts);
}
