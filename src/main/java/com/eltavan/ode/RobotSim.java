/*
 * Keeps a pose array of x, y and teta, seeded from the constructor, and moves it forward by fixed
 * amounts on each step. It also hands out a servo controller whose every query returns a fixed
 * answer.
 */
package com.eltavan.ode;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralUnavailableException;

public class RobotSim {
	double myOrientation[] = new double[3];

	public RobotSim(String robotFileFolder, double x, double y, double teta, String arenaModule, int width, int ourTeam) {
		myOrientation[0] = x;
		myOrientation[1] = y;
		myOrientation[2] = teta;
	}

	/**
	 * Returns the internal array itself, so callers see later changes made by step.
	 */
	public double[] getOrientation() {
		return myOrientation;
	}

	/**
	 * Each call adds 0.1 to x and 0.1 to teta whatever seconds is, leaves y alone, and returns the
	 * same array getOrientation returns.
	 */
	public double[] step(double seconds) {
		// x
		myOrientation[0] += 0.1;
		// teta
		myOrientation[2] += 0.1;

		return myOrientation;
	}

	public void getSensorLocation(double result[], int sensorId) {
		result[0] = 0;
		result[1] = 0;
	}

	public void setPosition(double x, double y) {
	}

	public void shutDown() {
	}

	/**
	 * Reports two servos with a maximum position of 156, and reads 0 for any servo.
	 */
	private class ServoController implements MultiServoController {
		ServoController() {
		}

		public void setCalibrationOffset(int offset) {			
		}

		public int getMaxPosition() {
			return 156;
		}

		public void setPosition(int position, int servo) {
		}

		public int getPosition(int servo) {
			return 0;
		}

		public void start() throws PeripheralUnavailableException {
			return;
		}

		public void stop() {
			return;
		}

		public int getServoCount() {
			return 2;
		}
	
	}

	/**
	 * Each call builds a new controller instance.
	 */
	public MultiServoController getServoController() {
		return new ServoController();
	}
}
