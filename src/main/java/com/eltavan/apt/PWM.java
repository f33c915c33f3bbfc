package com.eltavan.apt;

/**
 * A pulse width modulated output; the duty runs from 0 to getDutyRange()-1.
 */
public interface PWM {

	public int getDuty();

	public int getDutyRange();

	public void setDuty(int duty);

	public void setFrequency(long frequencyHz);

	public void start() throws PeripheralUnavailableException;

	public void stop();
}
