/*
 * Places a frame at a given position and rotation and stores a width and height, but its own draw
 * method paints nothing on the graphics context.
 */
package org.jaldeLin.robotKit.robotParts.chassis;

import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.sim.RobotRTI;

public class MountingPlate extends GraphicFrame{
	private double width, height;

	public MountingPlate(RobotRTI rti, double x, double y, double rotation, double width, double height){
		super(rti, x, y, rotation);
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void draw(Graphics g, Matrix m) {
	}
	
}
