package org.jaldeLin.robotKit.interfaces;

/** LISTENS FOR DIGITAL OUT CHANGES FROM THE CONTROLLER */
public interface DigitalOutputPinListener 
{
	/** AN OUTPUT HAS CHANGED - WHICH WIRE, AND WHAT STATE */
	public void digitalOutputPinChanged(boolean high, int pin);
}
