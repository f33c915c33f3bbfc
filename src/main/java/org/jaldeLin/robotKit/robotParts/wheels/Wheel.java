/*
 * Turns an angular velocity, such as one pushed in by a servo motor, into a linear rim speed and
 * reports it to one velocity listener. It draws itself as a black filled rectangle, tyreWidth by
 * wheelDiameter, centered on its origin.
 */
package org.jaldeLin.robotKit.robotParts.wheels;

import java.awt.Color;
import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.interfaces.AngularVelocityListener;
import org.jaldeLin.robotKit.interfaces.VelecityListener;
import org.jaldeLin.robotKit.interfaces.VelocityEvent;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class Wheel extends GraphicElement implements AngularVelocityListener{

	double wheelDiameter;
	double tyreWidth;
	
	VelecityListener listener;
	
	public Wheel(RobotRTI rti, double wheelDiameter, double tyreWidth, VelecityListener listener){
		super(rti);
		this.tyreWidth = tyreWidth;
		this.wheelDiameter = wheelDiameter;
		this.listener = listener;
	}
	
	/**
	 * Rim speed is angular speed times radius, so 2π rad/s on a 10-unit diameter gives 2π·5 ≈ 31.4
	 * units/s; with no listener the value is dropped and nothing is stored.
	 */
	public void setAngularVelocity(double radiansSec) {
		if(listener != null)
			listener.velocityChanged(new VelocityEvent(radiansSec*wheelDiameter/2, this));
		
	}

	public void draw(Graphics g, Matrix m) {
		g.setColor(Color.black);
		g.fillPolygon(m.computePolygon(-tyreWidth/2, -wheelDiameter/2, tyreWidth, wheelDiameter));
	}
}
