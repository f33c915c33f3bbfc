package org.jaldeLin.robotKit.robotParts;

import java.awt.Color;
import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

/**
 * The central reference frame for a robot. All other frames and elements are 
 * appended to this object.
 */
public class RobotBase extends GraphicFrame{
	
	private double diameter;
	
	private Color color;

	public RobotBase(RobotRTI rti, double x, double y, double orientation, double d, Color c){
		super(rti, x, y, orientation);
		this.diameter = d;
		this.color = c;
	}
	
		
	@Override
	public void draw(Graphics g, Matrix m) {
		// Drawn at the frame origin, so the body circle follows this frame's position and
		// orientation.
		drawCircle(0, 0, diameter, g, m, color);
	}

}
