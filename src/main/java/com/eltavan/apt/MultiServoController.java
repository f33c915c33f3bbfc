package com.eltavan.apt;

/**
 * Drives a set of servos; positions run from 0 to getMaxPosition().
 */
public interface MultiServoController {

	public int getMaxPosition();

	public void setPosition(int position, int servo);

	public int getPosition(int servo);

	public void start() throws PeripheralUnavailableException;

	public void stop();

	public int getServoCount();

	public void setCalibrationOffset(int offset);
}
