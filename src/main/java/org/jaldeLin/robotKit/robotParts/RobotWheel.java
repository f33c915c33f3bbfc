/*
 * Draws a wheel as an unfilled circle centered on the element position mapped through the matrix,
 * with the circle's diameter used directly in pixels and not scaled.
 */
package org.jaldeLin.robotKit.robotParts;

import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicElement;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class RobotWheel extends GraphicElement{
	
	double myDiameter;
	
	public RobotWheel(RobotRTI rti, double diameter){
		super(rti);
		myDiameter = diameter;
	}

	@Override
	public void draw(Graphics g, Matrix m) {
		g.drawOval((int)(m.computeX(xPos, yPos) - myDiameter/2), (int)(m.computeY(xPos, yPos) - myDiameter/2), (int)myDiameter, (int)myDiameter);
	}
}
