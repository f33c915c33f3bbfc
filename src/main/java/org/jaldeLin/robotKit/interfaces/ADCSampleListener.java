package org.jaldeLin.robotKit.interfaces;

/** A LISTENER FOR ADC SAMPLES WILL BE NOTIFIED WHEN THE ADC SAMPLES, THEN RETURN A RESULT */
public interface ADCSampleListener 
{
	/** RECIEVE A VOLTAGE SAMPLE REQUEST FROM THE CONTROLLER - RETURN A NEW VALUE */
	public double getADCSample(int pin);
}
