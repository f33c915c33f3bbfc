package com.eltavan.apt;

/**
 * Drives a set of DC motors; power runs from -getPowerRange() to getPowerRange().
 */
public interface MultiDCMotorController {

	public void start() throws PeripheralUnavailableException;

	public void stop();

	public void setAutoUpdate(boolean update);

	public void setPower(int powerA, int powerB);

	public void setPower(int powerA, int powerB, int powerC);

	public void setPower(byte id, int power);

	public void setPower(byte id, int power, int durationA, int durationB);

	public void applyBreak(byte id);

	public void applyNeutral(byte id);

	public int getPowerRange();

	public int getCount();
}
