/*
 * Builds a three-wheel robot from a base frame and three drive mounts set 120 degrees apart, each
 * with a servo motor that feeds its own wheel. Each wheel reports its rim speed back to this
 * object, which stores it under that wheel's index. move then turns the three stored speeds into a
 * translation and a rotation of the base frame, scaled by the time step.
 */
package org.jaldeLin.robotKit.robots;

import java.awt.Color;
import java.awt.Graphics;

import org.jaldeLin.graphics.awt2D.GraphicFrame;
import org.jaldeLin.math.Matrix;
import org.jaldeLin.robotKit.interfaces.VelecityListener;
import org.jaldeLin.robotKit.interfaces.VelocityEvent;
import org.jaldeLin.robotKit.robotParts.RobotBase;
import org.jaldeLin.robotKit.robotParts.chassis.DriveMount;
import org.jaldeLin.robotKit.robotParts.motors.ServoMotor;
import org.jaldeLin.robotKit.robotParts.wheels.Wheel;
import org.jaldeLin.robotKit.sim.RobotRTI;

/**
 * 3-wheeled robot chassis with drive mounts spaced 120 degrees apart
 * around the base.
 */
public class Omni extends Robot implements VelecityListener{
	
	double myX, myY;
	double myOrientation;
	
	double vX, vY;
	double wheelBaseDiameter;
		
	protected RobotBase robot;
	protected Wheel[] wheels;
	protected ServoMotor[] motors;
	protected DriveMount[] driveMount;
	
	protected double[] velocity;

	public Omni(RobotRTI rti, double x, double y, double orientation, double wheelBaseDiameter, double wheelDiameter, double wheelTyreWidth, Color bodyColor){
		super(rti);
		
		myOrientation = orientation;
		myX = x;
		myY = y;
		this.wheelBaseDiameter = wheelBaseDiameter;
		
		robot = new RobotBase(rti, x, y, orientation, wheelBaseDiameter, bodyColor);
		rti.add(robot);
		
		wheels = new Wheel[3];
		motors = new ServoMotor[3];
		driveMount = new DriveMount[3];
		
		velocity = new double[3];
		
		for(int i=0; i<3; i++){
			wheels[i] = new Wheel(rti, wheelDiameter, wheelTyreWidth, this);
			motors[i] = new ServoMotor(rti, wheelDiameter/2, wheelDiameter/2, wheels[i]);
			// Mount angles come out as 90, -30 and -150 degrees, and each mount is turned a
			// further 180 degrees from its angle.
			double mountAngle = 90 - (120 * i);
			
			Color plateColor = Color.gray;
			switch(i){
			case 0:
				plateColor = Color.yellow;
				break;
			case 1: 
				plateColor = Color.cyan;
				break;
			case 2:
				plateColor = Color.gray;
			}
			
			driveMount[i] = new DriveMount(rti, wheelBaseDiameter/2, mountAngle, mountAngle + 180, .75 * wheelDiameter, .75 * wheelDiameter, wheelDiameter/2, wheelDiameter/5, wheels[i], motors[i], plateColor, true);
			robot.append(driveMount[i]);
		}
	}
	
	
	public GraphicFrame getRobotBase(){
		return robot;
	}
	
	public void velocityChanged(VelocityEvent v) {
		Object o = v.getSource();
		
		for(int i=0; i<3; i++){
			// The source is matched with equals against each wheel in turn; a velocity from any
			// other source is ignored.
			if(o.equals(wheels[i])){
				velocity[i] = v.getVelocity();
				break;
			}
		}
	}
	
	public void move(double deltaTime){
		//Calculate Ratios
		double dRot = velocity[0] + velocity[1] + velocity[2];
		// Summed wheel speeds become degrees by dividing by the circumference of a circle whose
		// radius is wheelBaseDiameter, e.g. speeds 1, 1, 1 with diameter 10 give 360·3/62.8 ≈ 17.2
		// degrees per unit time.
		double arcDistance = wheelBaseDiameter * 2 * Math.PI;
		dRot = (360 * dRot) / arcDistance;

		// Each wheel is paired with the negated speed of the next one; a pair gives a nonzero part
		// only when both values share a sign, e.g. arguments (2, 3) give 2, (-2, -3) give -2, and
		// (2, -3) give 0.
		double da = getDriveComponent(velocity[0], -velocity[1]);
		double db = getDriveComponent(velocity[1], -velocity[2]);
		double dc = getDriveComponent(velocity[2], -velocity[0]);
		
		// The three pair parts are combined with cos 30° ≈ .866 and sin 30° = .5 weights into x
		// and y, and all three results are multiplied by deltaTime in the move call.
		double dx = .866 * da - .866 * dc;
		double dy = .5 * da - db + .5 * dc;
		
		robot.move(deltaTime * dx, deltaTime * dy, deltaTime * dRot);
	}
	
	private double getDriveComponent(double a, double b){
		if(a == 0 || b == 0 || a * b < 0) return 0;
		else if(a < 0) return Math.max(a,b);
		else return Math.min(a,b);
	}

	public void draw(Graphics g, Matrix m) {
		robot.drawTree(g, m);
	}
}
