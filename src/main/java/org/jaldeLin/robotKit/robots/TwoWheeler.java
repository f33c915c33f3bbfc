/*
 * Builds a two-wheel robot from a base frame and two drive mounts placed half the wheel base to
 * either side, each with a servo motor driving its wheel. Wheel speed events update the stored
 * left and right speeds. move splits them into a straight drive part, a spin part and a pivot
 * part, turns these into distances and degrees, and moves the base frame once with the sum.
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
 * Simple TwoWheeler chassis that subscribes the wheel VelocityEvents.
 */
public class TwoWheeler extends Robot implements VelecityListener{
	
	double myX, myY;
	double myOrientation;
	
	double vX, vY;
	double wheelBaseDiameter;
		
	protected RobotBase robot;
	protected Wheel leftWheel, rightWheel;
	protected ServoMotor leftMotor, rightMotor;
	protected DriveMount leftDriveMount, rightDriveMount;
	
	double velLeft, velRight;

	public TwoWheeler(RobotRTI rti, double x, double y, double orientation, double wheelBaseDiameter, double wheelDiameter, double wheelTyreWidth, Color bodyColor){
		super(rti);
		
		myOrientation = orientation;
		myX = x;
		myY = y;
		this.wheelBaseDiameter = wheelBaseDiameter;
		
		robot = new RobotBase(rti, x, y, orientation, wheelBaseDiameter, bodyColor);
		rti.add(robot);
		
		leftWheel = new Wheel(rti, wheelDiameter, wheelTyreWidth, this);
		rightWheel = new Wheel(rti, wheelDiameter, wheelTyreWidth, this);
		leftMotor = new ServoMotor(rti, wheelDiameter/2, wheelDiameter/2, leftWheel);
		rightMotor = new ServoMotor(rti, wheelDiameter/2, wheelDiameter/2, rightWheel);
		
		// The left mount sits at -wheelBaseDiameter/2 with no turn and the right one at
		// +wheelBaseDiameter/2 turned 180 degrees, so the two face opposite ways.
		leftDriveMount = new DriveMount(rti, -wheelBaseDiameter/2, 0, 0, .75 * wheelDiameter, .75 * wheelDiameter, wheelDiameter/2, wheelDiameter/5, leftWheel, leftMotor, Color.yellow);
		rightDriveMount = new DriveMount(rti, wheelBaseDiameter/2, 0, 180, .75 * wheelDiameter, .75 * wheelDiameter, wheelDiameter/2, wheelDiameter/5, rightWheel, rightMotor, Color.yellow);
		
		robot.append(leftDriveMount);
		robot.append(rightDriveMount);
		
	}
	
	
	public GraphicFrame getRobotBase(){
		return robot;
	}
	
	public void velocityChanged(VelocityEvent v) {
		// Speeds from any source other than the two wheels are ignored.
		if(v.getSource().equals(leftWheel))
			velLeft = v.getVelocity();
		else if(v.getSource().equals(rightWheel))
			velRight = v.getVelocity();
	}
	
	/**
	 * This method attempts to derive an accurate model of how
	 * a robot would move. Unlike the ServoMotor, this may be
	 * constructed to fit unique robot dynamics.
	 * 
	 * @param deltaTime		the time-interval to use during this calculation
	 */
	public void move(double deltaTime){
		
		double dx = 0;
		// The drive part is zero unless both wheels turn the same way, else the smaller magnitude,
		// e.g. left 3 and right 5 give 3; it is scaled by deltaTime here, the other parts inside
		// their own blocks.
		double dy = getDriveComponent(velLeft, velRight) * deltaTime;
		
		double dO = getRotationComponent(velLeft, velRight);
		// For speeds of opposite sign both the rotation and the pivot parts are nonzero, e.g. left
		// 3 and right -1 give rotation 2 and pivot 2, while left 3 and right 5 give rotation 0 and
		// pivot -2.
		double dPivot = getPivotComponent(velLeft, velRight);
		
		if(dO != 0){
			double deltaRotationDistanceTravelled = dO * deltaTime;
			double fullRotationArc = 2 * Math.PI * wheelBaseDiameter;
			// Rotation distance becomes degrees over a circle whose radius is wheelBaseDiameter,
			// e.g. rotation 2, deltaTime 1 and diameter 10 give 720/62.8 ≈ 11.5 degrees.
			dO = (360 * deltaRotationDistanceTravelled) / fullRotationArc;
		}
		
		if(dPivot != 0){
			double deltaPivotDistanceTravelled = dPivot * deltaTime;
			// The pivot arc is twice the rotation arc, so the same distance gives half as many
			// degrees; the degree and radian values below are the same angle in two units.
			double fullPivotArc = 4 * Math.PI * wheelBaseDiameter;
			double deltaPivotDegrees = (360 * deltaPivotDistanceTravelled) / fullPivotArc;
			double deltaPivotRadians = (2 * Math.PI * deltaPivotDistanceTravelled) / fullPivotArc;
			
			double pivotBase = wheelBaseDiameter/2;
			double pivotDy = pivotBase * Math.sin(deltaPivotRadians);
			// The base moves along a circle of radius wheelBaseDiameter/2, e.g. a 30-degree pivot
			// with diameter 10 gives dy = 5·sin 30° = 2.5 and dx = 5 - 5·cos 30° ≈ 0.67.
			double pivotDx = pivotBase - pivotBase * Math.cos(deltaPivotRadians);
			
			dy += pivotDy;
			dx += pivotDx;
			dO += deltaPivotDegrees;
		}
		
		robot.move(dx, dy, dO);
	}
	
	private double getDriveComponent(double a, double b){
		if(a == 0 || b == 0 || a * b < 0) return 0;
		else if(a < 0) return Math.max(a,b);
		else return Math.min(a,b);
	}

	/**
	 * Zero maps to -1, but on each branch that calls this, both callers have already ruled out a
	 * zero argument.
	 */
	private double sign(double a){
		if(a > 0) return 1;
		else return -1;
	}
	
	private double getRotationComponent(double a, double b){
		// A zero product also covers the case where one wheel is stopped, which yields no rotation
		// part.
		if(a * b >= 0) return 0;
		
		double amplA = Math.abs(a);
		double amplB = Math.abs(b);
		double rot = Math.max(amplA, amplB) - Math.min(amplA, amplB);
		if(amplA > amplB)
			return sign(a) * rot;
		
		return -sign(b) * rot;
	}
	
	private double getPivotComponent(double a, double b){
		// The pivot part is zero when both speeds are zero or when their magnitudes are equal.
		if(a == 0 && b == 0) return 0;
		
		double amplA = Math.abs(a);
		double amplB = Math.abs(b);
		double pivot = Math.abs(amplA - amplB);
		if(amplA > amplB)
			return sign(a) * pivot;
		
		return -sign(b) * pivot;
	}
	
	

	public void draw(Graphics g, Matrix m) {
		robot.drawTree(g, m);
	}
}
