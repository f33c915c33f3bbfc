package org.jaldeLin.robotKit.robotParts.motors;

import java.awt.Color;
import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.interfaces.AngularVelocityListener;
import org.jaldeLin.robotKit.interfaces.ServoPulseListener;
import org.jaldeLin.robotKit.sim.RobotRTI;

/**
 * An electronic motor that is controlled by three wires one of which uses 
 * PWM pulse-widths as control characters. Theoretically, for any PW there is a
 * corresponding angular velocity. This range is from -maxSpeed to maxSpeed. Using an
 * adjusted speed/resolution ratio it's possible to find an easy conversion
 * module for plugging pulse-widths in and getting actuator velocities out. 
 */
public class ServoMotor extends GraphicElement implements ServoPulseListener{

	/**
	 * Pulse widths are in seconds: 1 ms maps to -maxSpeed and 2 ms to +maxSpeed.
	 */
	private static final double DEFAULT_MIN_PULSE = .001;
	private static final double DEFAULT_MAX_PULSE = .002;
	/**
	 * One revolution per second, in radians per second.
	 */
	private static final double DEFAULT_MAX_SPEED = 2 * Math.PI;
	private static final int DEFAULT_RESOLUTION = 256;
	private static final double DEFAULT_WIDTH = 25;
	private static final double DEFAULT_HEIGHT = 50;
		
	private double maxSpeed = DEFAULT_MAX_SPEED;
	private int resolution = DEFAULT_RESOLUTION;
	private double minPulse = DEFAULT_MIN_PULSE;
	private double maxPulse = DEFAULT_MAX_PULSE;
	private double width = DEFAULT_WIDTH;
	private double height = DEFAULT_HEIGHT;

	
	private AngularVelocityListener listener;
	
	
	/**
	 * Uses all defaults and has no listener until setListener is called.
	 */
	public ServoMotor(RobotRTI rti){
		super(rti);
	}
	
	public ServoMotor(RobotRTI rti, double width, double height, AngularVelocityListener listener){
		this(rti, width, height, DEFAULT_MAX_SPEED, DEFAULT_RESOLUTION, listener);
	}
	
	/**
	 * The computed angular velocity is passed to the listener,
	 * for example a wheel.
	 * @param maxSpeed
	 * @param resolution
	 */
	public ServoMotor(RobotRTI rti, double width, double height, double maxSpeed, int resolution, AngularVelocityListener listener){
		this(rti, width, height, maxSpeed, resolution, DEFAULT_MIN_PULSE, DEFAULT_MAX_PULSE, listener);
	}
	
	/**
	 * This constructor allows for max and min pulses
	 * @param maxSpeed
	 * @param resolution
	 * @param minPulse
	 * @param maxPulse
	 */
	public ServoMotor(RobotRTI world, double width, double height, double maxSpeed, int resolution, double minPulse, double maxPulse, AngularVelocityListener listener){
		super(world); 
		this.height = height;
		this.width = width;
		this.maxSpeed = maxSpeed;
		this.resolution = resolution;
		this.minPulse = minPulse;
		this.maxPulse = maxPulse;
		this.listener = listener;
	}
	
	/**
	 * Sets the listener (typically a Wheel) that receives the
	 * angular velocity whenever the servo pulse changes.
	 * @param listener
	 */
	public void setListener(AngularVelocityListener listener){
		this.listener = listener;
	}
	
	public double getAngularVelocity(double pulseWidth){
		// Pulses at or beyond either limit saturate to full speed in that direction.
		if(pulseWidth <= minPulse)
			return -maxSpeed;
		else if(pulseWidth >= maxPulse)
			return maxSpeed;
		
		double pulseRange = maxPulse - minPulse;	//the range of acceptable pulses in seconds
		// With the defaults, one step is 1 ms / 256, about 3.9 microseconds.
		double unit = pulseRange / resolution;		//the duration of one 'step' supported by the discrete servo-actuator
		
		// Truncation quantises the speed into resolution steps, so position runs from 0 to
		// resolution - 1 here.
		int position = (int)((pulseWidth - minPulse) / unit);	//the 'position' of the actuator 0-resolution as dictated by the pulse-width
		double av = unit * (position);
		// Position maps linearly from -maxSpeed upward. A pulse about halfway between the limits
		// gives position 128 of 256 and a speed of about 0.
		return -maxSpeed + (2 * maxSpeed) * (av / pulseRange);
	}

	
	public void servoPulseChanged(double pulseWidth, int channel) {
		// Without a listener the pulse is dropped.
		if(listener != null)
			listener.setAngularVelocity(getAngularVelocity(pulseWidth));
		
	}

	
	public void draw(Graphics g, Matrix m) {
		g.setColor(Color.red);
		// A rectangle centred on the element's position.
		g.fillPolygon(m.computePolygon(this.xPos - width/2, this.yPos - height/2, width, height));
	}

}
