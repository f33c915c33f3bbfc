/*
 * Constructing any robot registers it with the RobotRTI before the subclass constructor body runs.
 */
package org.jaldeLin.robotKit.robots;

import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.robotKit.sim.RobotRTI;

public abstract class Robot {
	public Robot(RobotRTI rti){
		rti.addRobot(this);
	}
	
	public abstract GraphicFrame getRobotBase();
	public abstract void move(double deltaTime);
}
